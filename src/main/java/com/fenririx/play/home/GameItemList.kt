/*
 * Wraps a page of GameItem results and the hasMore flag so they can be passed in a Parcel, writing
 * each item through GameItem's own parcel code.
 */
package com.fenririx.play.home

import android.os.Parcel
import android.os.Parcelable

data class GameItemList(
    val docs: List<GameItem>?,
    val hasMore: Boolean?
) : Parcelable{
    override fun describeContents(): Int = 0

    /**
     * Writes a presence int, then the count and each item, then a second presence int and, if
     * hasMore is present, 1 for true or 0 for false. This keeps the null, true and false cases of
     * hasMore apart.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (docs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(docs.size)
            docs.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (hasMore == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasMore) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GameItemList> {
        override fun newArray(size: Int): Array<GameItemList?> = arrayOfNulls(size)

        override fun createFromParcel(`in`: Parcel): GameItemList {
            val docs: List<GameItem>?
            docs = if (`in`.readInt() == 0) {
                null
            } else {
                // The count read here sizes the list and drives one GameItem read per entry, so it
                // must match the number written.
                val size = `in`.readInt()
                val array = java.util.ArrayList<GameItem>(size)
                for (i in 0 until size) {
                    array.add(GameItem.CREATOR.createFromParcel(`in`))
                }
                array
            }
            val hasMore = if (`in`.readInt() == 0) {
                null
            } else {
                `in`.readInt() != 0
            }
            return GameItemList(docs, hasMore)
        }
    }
}
