package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.MVP.model.AttestationStatement;

import com.google.api.client.json.i.a;

public class AttestationParser
{
    public AttestationStatement parseStatement(String attruibute)
    {
        com.google.api.client.json.i.b parser;
        try
        {
            a.b jparser =  a.b(com.google.api.client.json.h.a.j());
            jparser.b(AttestationStatement.class);
            parser = jparser.a(attruibute);
        }
        catch (Exception ex){
            // Returns null only when building the parser fails; exceptions from parser.a() below
            // are not caught.
            return null;
        }
        return (AttestationStatement) parser.a();
    }
}
