/*
 * Carries popup and maintenance settings plus an optional list of game items, and makes them
 * Parcelable. The writer prefixes every nullable field with a 0/1 presence int and every list with
 * its size, and CREATOR reads the same sequence back. The companion also holds process-wide state:
 * the current config, a popup limit and a synchronized list of popup game ids. Removing an id from
 * that list persists the list through PrefHelper on an IO coroutine.
 */
package com.fenririx.play.config

import android.os.Parcel
import android.os.Parcelable
import com.fenririx.play.helper.PrefHelper
import com.fenririx.play.home.GameItem
import gamesdk.GameLog
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

data class ConfigData(
  val homeGamePopup: Boolean,
  val popGamePopup: List<Int>?,
  val maintenanceTimestamp: Long?,
  val insGameList: List<GameItem>?,
  val guidedPopupAuto: Boolean
) : Parcelable {

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ConfigData) return false
    if (homeGamePopup != other.homeGamePopup) return false
    if (popGamePopup != other.popGamePopup) return false
    if (maintenanceTimestamp != other.maintenanceTimestamp) return false
    if (insGameList != other.insGameList) return false
    if (guidedPopupAuto != other.guidedPopupAuto) return false
    return true
  }

  override fun hashCode(): Int {
    // Booleans hash as 1 or 0, nullable fields as 0 when null.
    var result = if (homeGamePopup) 1 else 0
    result = 31 * result + (popGamePopup?.hashCode() ?: 0)
    result = 31 * result + (maintenanceTimestamp?.hashCode() ?: 0)
    result = 31 * result + (insGameList?.hashCode() ?: 0)
    result = 31 * result + if (guidedPopupAuto) 1 else 0
    return result
  }

  /**
   * Only the two popup fields are printed.
   */
  override fun toString() = "homeGamePopup = $homeGamePopup, popGamePopup = $popGamePopup"

  override fun writeToParcel(out: Parcel, flags: Int) {
    // E.g. popGamePopup [5, 7] is written as 1, 2, 5, 7; null as a single 0; booleans as 1 or 0.
    out.writeInt(if (homeGamePopup) 1 else 0)
    if (popGamePopup == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(popGamePopup.size)
      popGamePopup.forEach { out.writeInt(it) }
    }
    if (maintenanceTimestamp == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(maintenanceTimestamp)
    }
    if (insGameList == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(insGameList.size)
      // Each GameItem writes itself and is read back by GameItem.CREATOR, so the two must agree on
      // layout.
      insGameList.forEach { it.writeToParcel(out, flags) }
    }
    out.writeInt(if (guidedPopupAuto) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ConfigData> {

      override fun createFromParcel(parcel: Parcel): ConfigData {
        val homeGamePopup = parcel.readInt() != 0
        // The presence int is read first; the range bound reads the size once, before the loop
        // reads that many ints.
        val popGamePopup = if (parcel.readInt() == 0) null else ArrayList<Int>().run {
          for (i in 0 until parcel.readInt()) {
            add(parcel.readInt())
          }
          this
        }
        val maintenanceTimestamp = if (parcel.readInt() == 0) null else parcel.readLong()
        val insGameList = if (parcel.readInt() == 0) null else ArrayList<GameItem>().run {
          for (i in 0 until parcel.readInt()) {
            add(GameItem.CREATOR.createFromParcel(parcel))
          }
          this
        }
        val guidedPopupAuto = parcel.readInt() != 0
        return ConfigData(
          homeGamePopup, popGamePopup, maintenanceTimestamp, insGameList, guidedPopupAuto
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<ConfigData>(size)
    }

    @JvmField
    var localConfigData: ConfigData? = null
    @JvmField
    var maxPopGamePopup = 0
    /**
     * Single calls such as remove are synchronized on the list, since it is touched from callers
     * and from the IO coroutine.
     */
    private var popupGameIdSortList = Collections.synchronizedList(ArrayList<String>())

    fun getPopupGameIdSortList() = popupGameIdSortList

    /**
     * Removes only the first matching id; an absent id leaves the list unchanged but it is still
     * persisted.
     */
    fun removePopupGameId(gameId: String) {
      getPopupGameIdSortList().remove(gameId)
      if (GameLog.isDebug) {
        GameLog.d("popup_ins","sp_delete:${getPopupGameIdSortList()}")
      }
      // Persist the updated order off the calling thread
      GlobalScope.launch(Dispatchers.IO) {
        PrefHelper.setSortInsIds(getPopupGameIdSortList())
      }
    }
  }

}
