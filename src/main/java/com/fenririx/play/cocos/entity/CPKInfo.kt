/*
 * Describes one game package (id, name, url, cover, hash, version and two display ints) and makes
 * it Parcelable. writeToParcel writes the six strings and then the two ints, and CREATOR reads
 * them back in exactly that order, so both must change together. equals and hashCode cover all
 * eight fields, while toString shows only three.
 */
package com.fenririx.play.cocos.entity

import android.os.Parcel
import android.os.Parcelable

data class CPKInfo(
  private var gameId: String,
  private var name: String,
  private var url: String,
  private var cover: String,
  private var hash: String,
  private var version: String,
  private var orientation: Int,
  private var screenMode: Int
) : Parcelable {

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CPKInfo) return false
    if (gameId != other.gameId) return false
    if (name != other.name) return false
    if (url != other.url) return false
    if (cover != other.cover) return false
    if (hash != other.hash) return false
    if (version != other.version) return false
    if (orientation != other.orientation) return false
    if (screenMode != other.screenMode) return false
    return true
  }

  /**
   * Folds each field in with the usual multiplier 31, in the same order equals compares them.
   */
  override fun hashCode(): Int {
    var result = gameId.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + url.hashCode()
    result = 31 * result + cover.hashCode()
    result = 31 * result + hash.hashCode()
    result = 31 * result + version.hashCode()
    result = 31 * result + orientation
    result = 31 * result + screenMode
    return result
  }

  /**
   * Only id, name and version are printed; url, cover and hash stay out of logs.
   */
  override fun toString() = "gameId = $gameId, name = $name, version = $version"

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(gameId)
    out.writeString(name)
    out.writeString(url)
    out.writeString(cover)
    out.writeString(hash)
    out.writeString(version)
    out.writeInt(orientation)
    out.writeInt(screenMode)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<CPKInfo> {

      // Each string is asserted non-null, so a parcel holding a null or missing string throws
      // NullPointerException.
      override fun createFromParcel(parcel: Parcel) = CPKInfo(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
      )

      override fun newArray(size: Int) = arrayOfNulls<CPKInfo>(size)

    }
  }

}
