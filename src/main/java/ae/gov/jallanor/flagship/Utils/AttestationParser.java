/*
 * Turns a JSON Web Signature string into its AttestationStatement payload, using the Google HTTP
 * client's JWS parser with the Jackson JSON factory. Only the parse step is guarded.
 */
package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.MVP.model.AttestationStatement;

import com.google.api.client.json.webtoken.JsonWebSignature;

public class AttestationParser
{
    public AttestationStatement parseStatement(String attruibute)
    {
        com.google.api.client.json.webtoken.JsonWebToken parser;
        try
        {
            JsonWebSignature.Parser jparser =  JsonWebSignature.parser(com.google.api.client.json.jackson2.JacksonFactory.getDefaultInstance());
            // Set before parse so that the payload is read into AttestationStatement, which the
            // cast on return depends on.
            jparser.setPayloadClass(AttestationStatement.class);
            parser = jparser.parse(attruibute);
        }
        catch (Exception ex){
            // Returns null only when building the parser fails; exceptions from parser.getPayload() below
            // are not caught.
            return null;
        }
        return (AttestationStatement) parser.getPayload();
    }
}
