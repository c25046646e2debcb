/*
 * Gson-mapped signature parameters: a "type" string plus a nested signature field. It does not
 * override equals or hashCode, so two instances compare equal only when they are the same object.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SignatureParametersBean {
    @SerializedName("type")
    private String type;
    @SerializedName("signature_field")
    private SignatureFieldBean signatureField;

    public SignatureParametersBean(String type, SignatureFieldBean signatureField) {
        this.type = type;
        this.signatureField = signatureField;
    }

    // Bits set in mask select default values for the matching arguments.
    public SignatureParametersBean(String type, SignatureFieldBean signatureField, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls the type and bit 2 nulls the signature field.
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : signatureField);
    }

    public SignatureParametersBean() {
        // Type and signatureField are null.
        this((String) null, (SignatureFieldBean) null);
    }
}
