/*
 * A Parcelable rule that maps a URL on sourceDomain to the same path under targetPrefix. It
 * applies only to the listed uris and only when the URL's extension is in formatList. The four
 * fields are written to and read from the Parcel in the same order.
 */
package com.fenririx.play.game.cdnCache

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import gamesdk.UrlFormatUtil

@Keep
data class CdnAccData(
    val sourceDomain: String,
    val targetPrefix: String,
    val uris: List<String>?,
    val formatList: List<String>?
) : Parcelable {
    /**
     * Built on the first mapUri call that passes the format check, and never written to the
     * Parcel. For example, sourceDomain "a" with uri "/x.png" and targetPrefix "b" maps "a/x.png"
     * to "b/x.png".
     */
    private var accUriMap: Map<String, String>? = null

    fun mapUri(sourceUri: String): String? {
        // Returns null when formatList is null or empty, or when the extension is not listed; a
        // URL that is not an exact map key also yields null.
        if (formatList.isNullOrEmpty() || !formatList.contains(UrlFormatUtil.getExtension(sourceUri))) {
            return null
        }
        if (accUriMap == null) {
            accUriMap = uris?.associate { sourceDomain + it to targetPrefix + it }
        }
        return accUriMap?.get(sourceUri)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceDomain)
        parcel.writeString(targetPrefix)
        parcel.writeStringList(uris)
        parcel.writeStringList(formatList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CdnAccData> {
        override fun createFromParcel(parcel: Parcel): CdnAccData {
            return CdnAccData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<CdnAccData?> {
            return arrayOfNulls(size)
        }
    }
}
