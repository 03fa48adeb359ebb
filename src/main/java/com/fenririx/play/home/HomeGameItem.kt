/*
 * Describes one home section (tag, title, cid, type, index and an optional list of games) and
 * moves it through a Parcel. The fields are written in declaration order, followed by a flag for
 * the list: 0 alone for null, or 1 followed by the size and each game. The creator reads in the
 * same order, so the two methods must change together.
 */
package com.fenririx.play.home

import android.os.Parcel
import android.os.Parcelable

data class HomeGameItem(
    val tag: String,
    val title: String,
    val cid: String,
    val type: Int,
    val index: Int,
    val list: MutableList<GameItem>?
) : Parcelable {

    companion object {
        const val TYPE_BIG_CARD = 5
        const val TYPE_RECOMMEND = 9

        @JvmField
        val CREATOR = HomeGameItemCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(tag)
            writeString(title)
            writeString(cid)
            writeInt(type)
            writeInt(index)
            // This return leaves writeToParcel itself, so nothing is written after the 0 flag.
            list ?: run {
                writeInt(0)
                return
            }
            writeInt(1)
            writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class HomeGameItemCreator : Parcelable.Creator<HomeGameItem?> {
        override fun createFromParcel(source: Parcel): HomeGameItem {
            return HomeGameItem(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.run {
                    // A flag of 1 with a size of 0 gives an empty list, which is kept distinct
                    // from null.
                    val hasList = readInt()
                    if (hasList != 0) {
                        val size = readInt()
                        val list: MutableList<GameItem> = ArrayList(size)
                        for (i in 0 until size) {
                            // Each game is read with the format that GameItem.writeToParcel used
                            // when writing.
                            list.add(GameItem.CREATOR.createFromParcel(source))
                        }
                        list
                    } else null
                }
            )
        }

        override fun newArray(size: Int): Array<HomeGameItem?> {
            return arrayOfNulls(size)
        }
    }
}
