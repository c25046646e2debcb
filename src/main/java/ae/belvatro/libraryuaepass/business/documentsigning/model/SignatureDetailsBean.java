/*
 * Gson-mapped wrapper around the "details" JSON array, held as an untyped list. equals and
 * hashCode use the list's own equality, so two beans match when their lists hold equal elements in
 * the same order, or both are null.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignatureDetailsBean
{
    @SerializedName("details")
    private List<Object> details;

    @Override
    public boolean equals(Object obj) {
        // Identity returns true first. Otherwise it compares the lists with List.equals, so
        // element order matters.
        if (this != obj) {
            if (obj instanceof SignatureDetailsBean) {
                SignatureDetailsBean other = (SignatureDetailsBean) obj;
                if (Intrinsics.areEqual(this.details, other.details)) {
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
        // The list hash depends on each element's hash, so changing the list after use as a map
        // key changes the result.
        return this.details != null ? this.details.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SignatureDetailsBean(details=" + this.details + ")";
    }

    public SignatureDetailsBean(List<Object> details) {
        this.details = details;
    }

    // Bits set in mask select default values for the matching arguments.
    public SignatureDetailsBean(List details, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : details);
    }

    public SignatureDetailsBean() {
        // Leaves details null.
        this((List) null);
    }

}
