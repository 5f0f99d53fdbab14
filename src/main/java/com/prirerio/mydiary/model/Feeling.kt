/*
 * A parcelable mood with a numeric id and display name; the companion doubles as the Parcel
 * creator and holds six preset feelings.
 */
package com.prirerio.mydiary.model

import android.os.Parcel
import android.os.Parcelable

data class Feeling(
        val id: Int,
        val name: String
) : Parcelable {
    /**
     * No-argument form yields id 0 and an empty name.
     */
    constructor() : this(0, "")

    /**
     * Fields are read in the same order writeToParcel writes them, int then string; changing one
     * side without the other misaligns every field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feeling> {
        val HAPPY = Feeling(1, "Happy")
        val BLESSED = Feeling(2, "Blessed")
        val LOVED = Feeling(3, "Loved")
        val EXCITED = Feeling(4, "Excited")
        val TIRED = Feeling(5, "Tired")
        val SAD = Feeling(6, "Sad")

        override fun createFromParcel(parcel: Parcel): Feeling {
            return Feeling(parcel)
        }

        override fun newArray(size: Int): Array<Feeling?> {
            return arrayOfNulls(size)
        }
    }
}
