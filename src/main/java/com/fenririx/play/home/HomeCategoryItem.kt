/*
 * Holds one home category's tag, title and icon address, and writes them to a Parcel as three
 * strings in that order, which the creator reads back in the same order.
 */
package com.fenririx.play.home

import android.os.Parcel
import android.os.Parcelable

data class HomeCategoryItem(
    val tag: String,
    val title: String,
    val iconUrl: String
) : Parcelable {
    private var hasReport = false

    companion object {
        @JvmField
        val CREATOR = HomeCategoryItemCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(tag)
            writeString(title)
            writeString(iconUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The reads assume that all three strings were written non-null, which the constructor's
     * non-null types ensure.
     */
    class HomeCategoryItemCreator : Parcelable.Creator<HomeCategoryItem?> {
        override fun createFromParcel(source: Parcel): HomeCategoryItem {
            return HomeCategoryItem(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HomeCategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
