/*
 * Parcels a tag and a title as two strings, which TagItemCreator reads back in the same order;
 * @JvmField exposes CREATOR as the static field that Android looks up.
 */
package com.fenririx.play.ranking

import android.os.Parcel
import android.os.Parcelable

data class RankingTagItem(
    val tag: String,
    val title: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankingTagItem> = TagItemCreator()
    }

    class TagItemCreator : Parcelable.Creator<RankingTagItem> {
        /**
         * A null string in the parcel throws here through !!.
         */
        override fun createFromParcel(source: Parcel): RankingTagItem = RankingTagItem(
            source.readString()!!,
            source.readString()!!
        )
        override fun newArray(size: Int): Array<RankingTagItem?> = arrayOfNulls(size)
    }
}
