/*
 * Specialty is a Parcelable pair of abbreviation and title, written as two strings and read back
 * in the same order. Departments writes it inline and reads it through CREATOR directly.
 */
package ae.gov.jallanor.flagship.MVP.model

import android.os.Parcel
import android.os.Parcelable

data class Specialty(
    var Abbreviation: String,
    var Title: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Abbreviation)
        parcel.writeString(Title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Specialty> {
        override fun createFromParcel(parcel: Parcel): Specialty {
            val abbreviation = parcel.readString()
            val title = parcel.readString()
            // Both fields are non-null when written, so !! throws a NullPointerException only if
            // either string reads back as null.
            return Specialty(abbreviation!!, title!!)
        }

        override fun newArray(size: Int): Array<Specialty?> {
            return arrayOfNulls(size)
        }
    }

}
