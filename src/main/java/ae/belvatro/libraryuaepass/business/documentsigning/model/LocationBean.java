/*
 * Gson-mapped pair of a page and a rectangle, keyed "page" and "rectangle". Equality and hashing
 * combine both fields, so they are equal only when the nested PageBean and RectangleBean values
 * are both equal. Both beans compare by value, so this is a deep comparison.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationBean {
    @SerializedName("page")
    private PageBean page;
    @SerializedName("rectangle")

    private RectangleBean rectangle;

    @Override
    public boolean equals(Object obj) {
        // Both fields must match. A null field matches only another null.
        if (this != obj) {
            if (obj instanceof LocationBean) {
                LocationBean other = (LocationBean) obj;
                if (Intrinsics.areEqual(this.page, other.page) && Intrinsics.areEqual(this.rectangle, other.rectangle)) {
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
        // Standard 31-multiplier combination with null as 0. A null page and a rectangle hashing
        // to 5 gives 0*31+5 = 5.
        int result = this.page != null ? this.page.hashCode() : 0;
        result = result * 31 + (this.rectangle != null ? this.rectangle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LocationBean(page=" + this.page + ", rectangle=" + this.rectangle + ")";
    }

    public LocationBean(PageBean page, RectangleBean rectangle) {
        this.page = page;
        this.rectangle = rectangle;
    }

    // Bits set in mask select default values for the matching arguments.
    public LocationBean(PageBean page, RectangleBean rectangle, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the page and bit 2 the rectangle. A mask of 3 therefore nulls both.
        this((mask & 1) != 0 ? null : page, (mask & 2) != 0 ? null : rectangle);
    }

    public LocationBean()
    {
        // Both page and rectangle default to null.
        this((PageBean) null, (RectangleBean) null);
    }
}
