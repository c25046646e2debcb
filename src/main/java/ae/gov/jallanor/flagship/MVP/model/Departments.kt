/*
 * Departments is a Parcelable model of a facility department: its name, its facility, its
 * Specialty and an optional list of IDs. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in that same order. Nested Specialty and IDs values are written
 * inline through their own writeToParcel and read through their CREATOR.
 */
package ae.gov.jallanor.flagship.MVP.model

import android.os.Parcel
import android.os.Parcelable

data class Departments(
    var FacilityName: String?,
    var FacilityID: String,
    var Specialty: Specialty,
    var Name: String,
    var IDs: ArrayList<IDs>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(FacilityName)
        parcel.writeString(FacilityID)
        // The Specialty is written inline without a class name, so the reader must call
        // Specialty.CREATOR at exactly this position.
        this.Specialty.writeToParcel(parcel, 0)
        parcel.writeString(Name)
        // Presence flag, then size and the items
        val ids = this.IDs
        // A null list writes only 0. A list of two writes 1, 2 and then both entries. An empty
        // list writes 1, 0, so it reads back as empty, not null.
        if (ids != null) {
            parcel.writeInt(1)
            parcel.writeInt(ids.size)
            for (item in ids) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Departments> {
        override fun createFromParcel(parcel: Parcel): Departments {
            val facilityName = parcel.readString()
            val facilityID = parcel.readString()
            // Reads must follow the write order exactly, because reading out of order shifts every
            // later field.
            val specialty = Specialty.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val list: ArrayList<IDs>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                list = ArrayList(count)
                // The loop counts down from the written size, so a size of 0 gives an empty list.
                while (count != 0) {
                    list.add(IDs.CREATOR.createFromParcel(parcel))
                    count--
                }
            } else {
                list = null
            }
            // FacilityID and Name are non-null when written, so these !! checks throw only on a
            // parcel that writeToParcel did not produce.
            return Departments(facilityName, facilityID!!, specialty, name!!, list)
        }

        override fun newArray(size: Int): Array<Departments?> {
            return arrayOfNulls(size)
        }
    }

}
