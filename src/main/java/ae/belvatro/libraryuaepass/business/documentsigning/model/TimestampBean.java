/*
 * Gson-mapped timestamp setting that carries one "provider_id" string. equals and hashCode depend
 * only on that string, and two nulls count as equal. The default constructor and the mask
 * constructor both lead to the one-argument constructor.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimestampBean {
    @SerializedName("provider_id")
    private String providerId;

    @Override
    public boolean equals(Object obj) {
        // Identity returns true first. Otherwise the argument must be a TimestampBean with an
        // equal providerId, with null matching only null.
        if (this != obj) {
            if (obj instanceof TimestampBean) {
                TimestampBean other = (TimestampBean) obj;
                if (Intrinsics.areEqual(this.providerId, other.providerId)) {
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
        // Null gives 0; otherwise this is the string hash, in line with equals.
        return this.providerId != null ? this.providerId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TimestampBean(providerId=" + this.providerId + ")";
    }

    public TimestampBean(String providerId) {
        this.providerId = providerId;
    }

    // Bits set in mask select default values for the matching arguments.
    public TimestampBean(String providerId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : providerId);
    }

    public TimestampBean()
    {
        // Leaves providerId null.
        this((String) null);
    }
}
