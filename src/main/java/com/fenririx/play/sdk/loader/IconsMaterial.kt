/*
 * Carries an icon string and an on flag through a Parcel between Android components. The CREATOR
 * rebuilds an instance by reading the fields in the same order writeToParcel writes them. Equality
 * and hashing use both fields, so a parcelled copy equals its source.
 */
package com.fenririx.play.sdk.loader

import android.os.Parcel
import android.os.Parcelable

class IconsMaterial(val icon: String, val on: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconsMaterial> = object : Parcelable.Creator<IconsMaterial> {
            override fun createFromParcel(parcel: Parcel): IconsMaterial {
                return IconsMaterial(
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<IconsMaterial?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        // Booleans travel as an int, and createFromParcel reads any nonzero value back as true.
        parcel.writeInt(if (on) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconsMaterial) return false

        if (icon != other.icon) return false

        return on == other.on
    }

    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = 31 * result + (if (on) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "icon = " + icon + ", " +
            "on = " + on
    }

}
