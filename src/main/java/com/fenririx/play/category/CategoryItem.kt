/*
 * A parcelable category entry holding a tag, a title, a cid and an optional game list, reported as
 * item type 0. The parcel holds the three strings, a 0/1 list flag, then the size and each
 * GameItem. ParcelCreator reads these in the same order, so both sides must change together.
 */
package com.fenririx.play.category

import android.os.Parcel
import android.os.Parcelable
import com.fenririx.play.home.GameItem
import gamesdk.TypedItem

data class CategoryItem(
    val tag: String,
    val title: String,
    val cid: String,
    val list: List<GameItem>?
) : Parcelable, TypedItem {
    override fun getItemType(): Int {
        return 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
        out.writeString(title)
        out.writeString(cid)
        // An empty list writes 1 and size 0 and reads back as empty, not null.
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
    }

    class ParcelCreator : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(source: Parcel): CategoryItem {
            // The cast throws on a null string, so all three strings must be present.
            val tag = source.readString() as String
            val title = source.readString() as String
            val cid = source.readString() as String
            var list: MutableList<GameItem>? = null
            if (source.readInt() != 0) {
                val size = source.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(GameItem.CREATOR.createFromParcel(source))
                }
            }
            return CategoryItem(tag, title, cid, list)
        }

        override fun newArray(size: Int): Array<CategoryItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * These are declared in the body, so they are left out of equals, hashCode, copy and the
     * parcel.
     */
    private var position: Int = 0
    private var hasReport: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItem> = ParcelCreator()
    }
}
