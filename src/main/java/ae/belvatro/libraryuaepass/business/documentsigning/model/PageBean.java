/*
 * Gson-mapped page reference whose "number" is held as a string, not an int. equals and hashCode
 * use only that string, with null treated as a value that equals another null.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageBean {
    @SerializedName("number")
    private String number;

    @Override
    public boolean equals(Object o) {
        // Identity returns true first. Otherwise the argument must be a PageBean with an equal
        // number, where two nulls count as equal.
        if (this != o) {
            if (o instanceof PageBean) {
                PageBean other = (PageBean) o;
                if (Intrinsics.areEqual(this.number, other.number)) {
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
        // Null hashes to 0, in line with equals.
        return this.number != null ? this.number.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PageBean(number=" + this.number + ")";
    }

    public PageBean(String number) {
        this.number = number;
    }

    // Bits set in mask select default values for the matching arguments.
    public PageBean(String number, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : number);
    }

    public PageBean()
    {
        // Leaves number null.
        this((String) null);
    }

}
