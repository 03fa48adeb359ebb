/*
 * A parcelable page of CategoryItem entries plus a flag saying whether more pages exist. The
 * parcel holds a 0/1 presence flag, the size, each item in CategoryItem's format, then hasMore as
 * 1 or 0. For example, two docs with hasMore true are written as 1, 2, both items, then 1.
 */
package com.fenririx.play.category

import android.os.Parcel
import android.os.Parcelable

data class CategoryItemList(
    val docs: List<CategoryItem>?,
    val hasMore: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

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
        out.writeInt(if (hasMore) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<CategoryItemList> {
        override fun createFromParcel(source: Parcel): CategoryItemList {
            var docs: MutableList<CategoryItem>? = null
            if (source.readInt() != 0) {
                val size = source.readInt()
                docs = ArrayList(size)
                for (i in 0 until size) {
                    docs.add(CategoryItem.CREATOR.createFromParcel(source))
                }
            }
            // hasMore is read last because it is written after the docs; reading it earlier would
            // misread the item data.
            val hasMore = source.readInt() != 0
            return CategoryItemList(docs, hasMore)
        }

        override fun newArray(size: Int): Array<CategoryItemList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItemList> = ParcelCreator()
    }
}
