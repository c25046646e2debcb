/*
 * Gson-mapped "views" block holding one document-agreement object. equals and hashCode delegate to
 * DocumentAgreementBean, which compares by its skipServerId string. Two ViewsBeans are equal when
 * their agreements carry equal ids or are both null.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewsBean
{
    @SerializedName("document_agreement")
    private DocumentAgreementBean documentAgreement;

    @Override
    public boolean equals(Object obj) {
        // Identity returns true first. Otherwise the argument must be a ViewsBean whose agreement
        // is equal, with both null counting as a match.
        if (this != obj) {
            if (obj instanceof ViewsBean) {
                ViewsBean other = (ViewsBean) obj;
                if (Intrinsics.areEqual(this.documentAgreement, other.documentAgreement)) {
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
        // Uses the agreement's hash, which is the skipServerId hash or 0, and 0 when the agreement
        // itself is null.
        return this.documentAgreement != null ? this.documentAgreement.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ViewsBean(documentAgreement=" + this.documentAgreement + ")";
    }

    public ViewsBean(DocumentAgreementBean documentAgreement) {
        this.documentAgreement = documentAgreement;
    }

    // Bits set in mask select default values for the matching arguments.
    public ViewsBean(DocumentAgreementBean documentAgreement, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : documentAgreement);
    }

    public ViewsBean() {
        // Leaves documentAgreement null.
        this((DocumentAgreementBean) null);
    }

}
