/*
 * Wraps a nullable list of HomeGameItem and a nullable hasMore flag so they can be passed through
 * a Parcel. writeToParcel stores each field as a presence int (0 for null, 1 for present) followed
 * by its value. The nested creator reads the fields back in that same order, so the two methods
 * must change together. Each list element is written and read by HomeGameItem's own parcel code.
 */
package com.fenririx.play.home

import android.os.Parcel
import android.os.Parcelable

data class HomeGameItemList(
        val docs: List<HomeGameItem>?,
        val hasMore: Boolean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        when {
            docs == null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                // The count is written before the items so the reader can size its list and read
                // exactly that many elements.
                out.writeInt(docs.size)
                docs.forEach { item ->
                    item.writeToParcel(out, flags)
                }
            }
        }
        when {
            hasMore == null -> {
                out.writeInt(0)
            }
            else -> {
                out.writeInt(1)
                // The Boolean is stored as an int, 1 for true and 0 for false, after the presence
                // marker.
                out.writeInt(if (hasMore) 1 else 0)
            }
        }
    }

    class HomeGameItemListCreator : Parcelable.Creator<HomeGameItemList> {
        override fun createFromParcel(src: Parcel): HomeGameItemList {
            val docs: List<HomeGameItem>? = when {
                src.readInt() == 0 -> null
                else -> {
                    val size = src.readInt()
                    ArrayList<HomeGameItem>(size).apply {
                        repeat(size) {
                            // Each item must read exactly the bytes its own writeToParcel wrote,
                            // or hasMore below is read from the wrong position.
                            add(HomeGameItem.CREATOR.createFromParcel(src))
                        }
                    }
                }
            }
            val hasMore: Boolean? = when {
                // The first readInt is the presence marker and the second is the value: 1,0 gives
                // false, 1,1 gives true, and a lone 0 gives null with no second read.
                src.readInt() != 0 -> src.readInt() != 0
                else -> null
            }
            return HomeGameItemList(docs, hasMore)
        }

        override fun newArray(size: Int): Array<HomeGameItemList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = HomeGameItemListCreator()
    }
}
