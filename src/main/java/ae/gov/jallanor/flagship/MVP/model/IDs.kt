/*
 * IDs is a Parcelable pair of an optional Type and a required id, written as two strings.
 * createFromParcel reads them in the same order, and Departments embeds these entries inline after
 * a count.
 */
package ae.gov.jallanor.flagship.MVP.model

import android.os.Parcel
import android.os.Parcelable

data class IDs(
    var Type: String?,
    var id: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Type)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IDs> {
        override fun createFromParcel(parcel: Parcel): IDs {
            val type = parcel.readString()
            val id = parcel.readString()
            // The id field is non-null on write, so !! fails only if the parcel read back a null
            // string here.
            return IDs(type, id!!)
        }

        override fun newArray(size: Int): Array<IDs?> {
            return arrayOfNulls(size)
        }
    }

}
