/*
 * Holds one game entry from a feed: descriptive data in the constructor, plus mutable list and
 * tracking state in body properties. Equality, hashing, copy() and parceling cover only the
 * constructor values. Body state such as position, hasReport or itemViewType is therefore lost on
 * copy() and on a parcel round trip, and it never affects equality. getItemType reports
 * itemViewType, which starts at 0, the value of ITEM_TYPE_GAME.
 */
package com.fenririx.play.home

import android.os.Parcel
import android.os.Parcelable
import com.fenririx.play.cocos.entity.CPKInfo
import com.fenririx.play.instant.entity.InstantInfo
import gamesdk.TypedItem

class GameItem(
    val title: String,
    val icon: String? = null,
    val url: String? = null,
    val docid: String? = null,
    val source: String? = null,
    val rating: String? = null,
    val videoLink: String? = null,
    val videoPic: String? = null,
    val orientation: Int = 0,
    val cpkInfo: CPKInfo? = null,
    var instantInfo: InstantInfo? = null,
    val cdnAcc: com.fenririx.play.game.cdnCache.CdnAccData? = null,
    val tags: List<String>? = null,
    val gameType: String? = null,
) : Parcelable, TypedItem {


    /**
     * The body properties below are display and tracking state set after construction. None of
     * them is parceled, copied or compared.
     */
    var position = 0
    // 是否已经上报过了
    var hasReport = false
    // 游戏所在卡片类型
    var itemCard = ""

    var historyList: MutableList<GameItem>? = null

    var bigCardList: List<GameItem>? = null
    // item的类型
    var itemViewType = 0

    var updateTime = 0L

    var popupPriority = 0

    /**
     * Compares every constructor value with ==. instantInfo is a var, so reassigning it changes
     * both the equals and the hashCode result for this item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameItem) return false
        return title == other.title && icon == other.icon && url == other.url && docid == other.docid && source == other.source && rating == other.rating && videoLink == other.videoLink && videoPic == other.videoPic && orientation == other.orientation && cpkInfo == other.cpkInfo && instantInfo == other.instantInfo && cdnAcc == other.cdnAcc && tags == other.tags && gameType == other.gameType
    }

    override fun getItemType(): Int {
        return itemViewType
    }

    override fun toString(): String {
        return "title = $title, gameId = $docid;"
    }

    /**
     * Builds a new item from the same constructor values. Nested objects such as cpkInfo and tags
     * are the same references, and all body properties start over at their defaults.
     */
    fun copy() = GameItem(
        title,
        icon,
        url,
        docid,
        source,
        rating,
        videoLink,
        videoPic,
        orientation,
        cpkInfo,
        instantInfo,
        cdnAcc,
        tags,
        gameType
    )

    /**
     * Folds the same fields equals compares, in the same order, with 31 as the multiplier and 0
     * for null, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (docid?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (videoLink?.hashCode() ?: 0)
        result = 31 * result + (videoPic?.hashCode() ?: 0)
        result = 31 * result + orientation
        result = 31 * result + (cpkInfo?.hashCode() ?: 0)
        result = 31 * result + (instantInfo?.hashCode() ?: 0)
        result = 31 * result + (cdnAcc?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (gameType?.hashCode() ?: 0)
        return result
    }

    //=============================== Parcelable部分 ===============================

    override fun describeContents(): Int = 0

    /**
     * The field order here must match createFromParcel exactly. Each nullable nested object is
     * preceded by an int flag, 0 for null and 1 for present, and a present object then writes its
     * own data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(icon)
        out.writeString(url)
        out.writeString(docid)
        out.writeString(source)
        out.writeString(rating)
        out.writeString(videoLink)
        out.writeString(videoPic)
        out.writeInt(orientation)
        if (cpkInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cpkInfo.writeToParcel(out, flags)
        }
        if (instantInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            instantInfo!!.writeToParcel(out, flags)
        }
        if (cdnAcc == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cdnAcc.writeToParcel(out, flags)
        }
        // writeStringList records a null list in a form that createStringArrayList reads back as
        // null.
        out.writeStringList(tags)
        out.writeString(gameType)
    }

    companion object CREATOR : Parcelable.Creator<GameItem> {
        const val ITEM_TYPE_GAME = 0
        const val ITEM_TYPE_HISTORY = 1
        const val ITEM_TYPE_BIG_CARD = 2
        const val ITEM_TYPE_CHANNEL = 3
        const val ITEM_TYPE_TITLE = 4

        override fun newArray(size: Int): Array<GameItem?> = arrayOfNulls(size)

        /**
         * Reads fields in the write order. title uses !! because writeToParcel always writes a
         * non-null title. A flag of 0 yields null; otherwise the nested creator reads the bytes
         * that follow.
         */
        override fun createFromParcel(`in`: Parcel): GameItem =
            GameItem(
                `in`.readString()!!,
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readInt(),
                if (`in`.readInt() == 0) null else CPKInfo.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else InstantInfo.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else com.fenririx.play.game.cdnCache.CdnAccData.CREATOR.createFromParcel(
                    `in`
                ),
                `in`.createStringArrayList(),
                `in`.readString()
            )
    }

}
