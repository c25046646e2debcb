/*
 * Gson-mapped holder for the "skip_server_id" string, with value equality on that one field. Two
 * instances are equal when both strings are equal or both are null, and hashCode follows the same
 * rule. Every constructor leads to the one-argument form.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentAgreementBean {

    @SerializedName("skip_server_id")
    private String skipServerId;

    /**
     * Identity returns true first. Otherwise the argument must be a DocumentAgreementBean with an
     * equal skipServerId, where two nulls match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DocumentAgreementBean) {
                DocumentAgreementBean other = (DocumentAgreementBean) obj;
                if (Intrinsics.areEqual(this.skipServerId, other.skipServerId)) {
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
        // Null gives 0; otherwise this is the string's own hash, so equal strings give equal
        // codes.
        return this.skipServerId != null ? this.skipServerId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DocumentAgreementBean(skipServerId=" + this.skipServerId + ")";
    }

    public DocumentAgreementBean(String skipServerId) {
        this.skipServerId = skipServerId;
    }

    // Bits set in mask select default values for the matching arguments.
    public DocumentAgreementBean(String skipServerId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : skipServerId);
    }

    public DocumentAgreementBean() {
        this((String) null);
    }

}
