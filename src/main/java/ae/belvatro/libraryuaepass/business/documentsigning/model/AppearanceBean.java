/*
 * Gson-mapped holder for the "signature_details" object, with value-based equality. equals and
 * hashCode both use the single field, so two instances holding equal details, or both null, are
 * equal and hash the same. The no-argument and mask constructors both lead to the one-argument
 * constructor.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppearanceBean {

    @SerializedName("signature_details")
    private SignatureDetailsBean signatureDetails;

    /**
     * Returns true for the same reference. Otherwise the argument must be an AppearanceBean whose
     * details are equal, with both null counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AppearanceBean) {
                AppearanceBean other = (AppearanceBean) obj;
                if (Intrinsics.areEqual(this.signatureDetails, other.signatureDetails)) {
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
        // A null field hashes to 0, matching equals, which treats two nulls as equal.
        return this.signatureDetails != null ? this.signatureDetails.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AppearanceBean(signatureDetails=" + this.signatureDetails + ")";
    }

    public AppearanceBean(SignatureDetailsBean signatureDetails) {
        this.signatureDetails = signatureDetails;
    }

    // Bits set in mask select default values for the matching arguments.
    public AppearanceBean(SignatureDetailsBean signatureDetails, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : signatureDetails);
    }

    public AppearanceBean() {
        this((SignatureDetailsBean) null);
    }

}
