/*
 * Receives an AttestationStatement on success, or an error message on failure.
 */
package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.MVP.model.AttestationStatement;

public interface AttestationCallback {
    void onSuccess(AttestationStatement response);

    void onFailure(String error);
}
