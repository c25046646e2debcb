/*
 * Gson-mapped signature field made of a name, a location and an appearance. equals compares all
 * three, using each nested bean's own equality. hashCode combines them in declaration order with a
 * multiplier of 31, so the comparison reaches down into page, rectangle and signature details.
 * Every constructor leads to the three-argument form.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignatureFieldBean
{
    @SerializedName("name")
    private String name;
    @SerializedName("location")
    private LocationBean location;
    @SerializedName("appearance")
    private AppearanceBean appearance;

    @Override
    public boolean equals(Object obj) {
        // Identity returns true first. Otherwise name, location and appearance must each match,
        // and two nulls count as a match.
        if (this != obj) {
            if (obj instanceof SignatureFieldBean) {
                SignatureFieldBean other = (SignatureFieldBean) obj;
                if (Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.location, other.location) && Intrinsics.areEqual(this.appearance, other.appearance)) {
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
        // Folds name, location and appearance in order, with null as 0. If name hashes to 2 and
        // the other two are null, the result is (2*31+0)*31+0 = 1922.
        int result = this.name != null ? this.name.hashCode() : 0;
        result = result * 31 + (this.location != null ? this.location.hashCode() : 0);
        result = result * 31 + (this.appearance != null ? this.appearance.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SignatureFieldBean(name=" + this.name + ", location=" + this.location + ", appearance=" + this.appearance + ")";
    }

    public SignatureFieldBean(String name, LocationBean location, AppearanceBean appearance) {
        this.name = name;
        this.location = location;
        this.appearance = appearance;
    }

    // Bits set in mask select default values for the matching arguments.
    public SignatureFieldBean(String name, LocationBean location, AppearanceBean appearance, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 null the name, location and appearance in that order.
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : location, (mask & 4) != 0 ? null : appearance);
    }

    public SignatureFieldBean() {
        // Name, location and appearance are all null.
        this((String) null, (LocationBean) null, (AppearanceBean) null);
    }

}
