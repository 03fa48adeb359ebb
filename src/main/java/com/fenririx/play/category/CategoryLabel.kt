/*
 * A parcelable category label made of a title and a cid, carrying mutable UI state: a position and
 * a selected flag. Only title and cid are written to the parcel and compared by equals and
 * hashCode. An unparcelled label therefore starts at position 0, unselected, and two labels that
 * differ only in that state are equal and hash alike.
 */
package com.fenririx.play.category

import android.os.Parcel
import android.os.Parcelable

class CategoryLabel(
    val title: String,
    val cid: String
) : Parcelable {
    var position: Int = 0

    var selected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(cid)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryLabel) return false
        if (title != other.title) return false
        if (cid != other.cid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Combines the same two fields that equals compares, using a multiplier of 31.
        result = 31 * result + cid.hashCode()
        return result
    }

    override fun toString(): String {
        return "CategoryLabel(title=$title, cid=$cid)"
    }

    class ParcelCreator : Parcelable.Creator<CategoryLabel> {
        override fun createFromParcel(source: Parcel): CategoryLabel {
            return CategoryLabel(source.readString() as String, source.readString() as String)
        }

        override fun newArray(size: Int): Array<CategoryLabel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryLabel> = ParcelCreator()
    }
}
