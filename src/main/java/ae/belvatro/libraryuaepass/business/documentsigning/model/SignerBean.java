/*
 * Gson-mapped signer entry with a "signature_policy_id" and a parameters object. equals and
 * hashCode combine both fields. The parameters use SignatureParametersBean's equals and hashCode,
 * which it does not override, so that part compares by reference while the policy id compares by
 * value.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignerBean {
    @SerializedName("signature_policy_id")

    private String signaturePolicyId;
    @SerializedName("parameters")

    private SignatureParametersBean parameters;

    @Override
    public boolean equals(Object obj) {
        // Identity returns true first. Otherwise the policy ids must be equal or both null, and
        // the parameters must be the same object or both null.
        if (this != obj) {
            if (obj instanceof SignerBean) {
                SignerBean other = (SignerBean) obj;
                if (Intrinsics.areEqual(this.signaturePolicyId, other.signaturePolicyId) && Intrinsics.areEqual(this.parameters, other.parameters)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The policy id hash times 31 plus the parameters hash, where null counts as 0. The
        // parameters part is an identity hash, so two equal-looking signers built separately
        // usually hash differently.
        int result = this.signaturePolicyId != null ? this.signaturePolicyId.hashCode() : 0;
        result = result * 31 + (this.parameters != null ? this.parameters.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SignerBean(signaturePolicyId=" + this.signaturePolicyId + ", parameters=" + this.parameters + ")";
    }

    public SignerBean(String signaturePolicyId, SignatureParametersBean parameters) {
        this.signaturePolicyId = signaturePolicyId;
        this.parameters = parameters;
    }

    // Bits set in mask select default values for the matching arguments.
    public SignerBean(String signaturePolicyId, SignatureParametersBean parameters, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls the policy id and bit 2 nulls the parameters.
        this((mask & 1) != 0 ? null : signaturePolicyId, (mask & 2) != 0 ? null : parameters);
    }

    public SignerBean()
    {
        // signaturePolicyId and parameters are null.
        this((String) null, (SignatureParametersBean) null);
    }
}
