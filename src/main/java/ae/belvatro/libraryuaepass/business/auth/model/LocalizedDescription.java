/*
 * Holds one text in two languages, read from the JSON keys "ar" and "en", and appears as the desc
 * field of ConfigurationModel. It is a value type: equality and hashing use both strings, in the
 * order arabic then english.
 */
package ae.belvatro.libraryuaepass.business.auth.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LocalizedDescription {

    @SerializedName("ar")
    private final String arabic;
    @SerializedName("en")
    private final String english;


    /**
     * Both arguments must be non-null. ar is checked first, so a call with two nulls reports ar.
     */
    public LocalizedDescription(String ar, String en) {
        Intrinsics.checkNotNullParameter(ar, "ar");
        Intrinsics.checkNotNullParameter(en, "en");
        this.arabic = ar;
        this.english = en;
    }

    /**
     * Equal only to another LocalizedDescription with matching arabic and english strings,
     * compared null-safely. Swapping the two texts breaks equality.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocalizedDescription) {
                LocalizedDescription l = (LocalizedDescription) o;
                if (Intrinsics.areEqual(this.arabic, l.arabic) && Intrinsics.areEqual(this.english, l.english)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Computed as hash(arabic)*31 + hash(english), with null counting as 0. For example, ar "a"
     * (97) and en "b" (98) give 97*31+98 = 3105.
     */
    public int hashCode() {
        int arabicHash;
        int englishHash;
        if (this.arabic != null) {
            arabicHash = this.arabic.hashCode();
        } else {
            arabicHash = 0;
        }
        int result = arabicHash * 31;
        if (this.english != null) {
            englishHash = this.english.hashCode();
        } else {
            englishHash = 0;
        }
        return result + englishHash;
    }

    /**
     * Prints under the short label "Desc", which is how the value appears inside
     * ConfigurationModel.toString.
     */
    public String toString() {
        return "Desc(ar=" + this.arabic + ", en=" + this.english + ")";
    }
}
