/*
 * Wraps a list of category items for a Parcel. It writes a count followed by each item in that
 * item's own format, and reads them back through HomeCategoryItem.CREATOR.
 */
package com.fenririx.play.home

import android.os.Parcel
import android.os.Parcelable

data class HomeCategoryList(val tagList: List<HomeCategoryItem>) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count must come first so the reader knows how many items follow. An empty list
        // writes only 0.
        dest.writeInt(tagList.size)
        tagList.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class HomeCategoryListCreator : Parcelable.Creator<HomeCategoryList?> {
        override fun createFromParcel(source: Parcel): HomeCategoryList {
            val size = source.readInt()
            val list: MutableList<HomeCategoryItem> = ArrayList(size)
            for (i in 0 until size) {
                list.add(HomeCategoryItem.CREATOR.createFromParcel(source))
            }
            return HomeCategoryList(list)
        }

        override fun newArray(size: Int): Array<HomeCategoryList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = HomeCategoryListCreator()
    }
}
