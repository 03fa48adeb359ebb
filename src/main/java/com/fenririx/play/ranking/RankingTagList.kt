/*
 * Parcels a nullable list of RankingTagItem as a presence flag, a count and then each item inline,
 * and TagListCreator reads the same sequence back.
 */
package com.fenririx.play.ranking

import android.os.Parcel
import android.os.Parcelable

data class RankingTagList(
    val tagList: List<RankingTagItem>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = tagList
        // A lone 0 restores null on reading, while an empty list writes 1 then 0 and comes back
        // empty.
        if (list == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(list.size)
        list.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankingTagList> = TagListCreator()
    }

    class TagListCreator : Parcelable.Creator<RankingTagList> {
        override fun createFromParcel(source: Parcel): RankingTagList = RankingTagList(
            "".takeIf { source.readInt() != 0 }?.let {
                val len = source.readInt()
                val result = ArrayList<RankingTagItem>(len)
                for (i in 0 until len) {
                    result.add(RankingTagItem.CREATOR.createFromParcel(source))
                }
                result
            }
        )
        override fun newArray(size: Int): Array<RankingTagList?> = arrayOfNulls(size)
    }
}
