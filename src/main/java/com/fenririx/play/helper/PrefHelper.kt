/*
 * Stores and reads small app settings and counters in one private SharedPreferences file, using
 * one key per setting from the KEY enum. Each getter reads with a fixed default. Each setter opens
 * its own editor and calls apply(), so later reads see the new value at once while the disk write
 * happens in the background. The daily launch counter pairs a count with a day timestamp, and the
 * instance order is kept as one comma-joined string.
 */
package com.fenririx.play.helper

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.text.format.DateUtils
import com.fenririx.repository.Global

object PrefHelper {

    /**
     * All values below share one private file named "games_sdk". It is opened the first time
     * PrefHelper is touched, so Global.getContext() must already return a Context by then.
     */
    private val prefs: SharedPreferences = Global.getContext().getSharedPreferences("games_sdk", Context.MODE_PRIVATE)


    /**
     * 获取用户的点击次数
     * @return 用户的点击次数
     */
    fun getGameClicksNumber() = prefs.getInt(KEY.GAME_CLICKS_NUMBER.value, 0)

    /**
     * 设置用户的点击次数
     * @param value 用户的点击次数
     */
    fun setGameClicksNumber(value: Int) = prefs.edit().putInt(KEY.GAME_CLICKS_NUMBER.value, value).apply()

    /**
     * 设置游戏详情页信息刷新的时间
     * @param value 游戏详情页信息刷新的时间
     */
    fun setDataRefreshedTime(value: Long) = prefs.edit().putLong(KEY.DATA_REFRESHED_TIME.value, value).apply()
    /**
     * 获取游戏详情页信息刷新的时间
     * @return 游戏详情页信息刷新的时间
     */
    fun getDataRefreshedTime() = prefs.getLong(KEY.DATA_REFRESHED_TIME.value, 0)

    /**
     * 设置游戏加载完成时间
     * @param value 游戏加载完成时间
     */
    fun setGameLoadFinishedTime(value: Long) = prefs.edit().putLong(KEY.GAME_LOAD_FINISHED_TIME.value, value).apply()

    /**
     * 获取游戏加载完成时间
     * @return 游戏加载完成时间
     */
    fun getGameLoadFinishedTime() = prefs.getLong(KEY.GAME_LOAD_FINISHED_TIME.value, 0)

    /**
     * 是否显示onBoarding界面
     * @return true 显示
     */
    fun isShowOnBoardingLayout() = prefs.getBoolean(KEY.SHOW_ON_BOARDING_LAYOUT.value, true)

    /**
     * 设置是否显示onBoarding界面
     * @param value true 显示 false 不显示
     */
    fun setShowOnBoardingLayout(value: Boolean) = prefs.edit().putBoolean(KEY.SHOW_ON_BOARDING_LAYOUT.value, value).apply()

    /**
     * Returns null when nothing or an empty list was saved, since setSortInsIds stores the empty
     * string in both cases. Otherwise it splits the stored text on commas, so "a,b" gives ["a",
     * "b"], and an id that itself contains a comma comes back as two entries.
     */
    fun getSortInsIds(): List<String>? {
        val insString = prefs.getString(KEY.SORT_INS_IDS.value, "")
        return if (!TextUtils.isEmpty(insString)) insString!!.split(",") else null
    }

    /**
     * 设置云机游戏排列顺序
     * @param insIds instanceId列表，用逗号隔开
     */
    fun setSortInsIds(insIds: List<String>?) {
        // A null or empty list is stored as the empty string, which getSortInsIds reads back as
        // null. The join holds the list's own monitor, so a writer that also locks on that same
        // list cannot change it mid-join.
        val value = if (insIds.isNullOrEmpty()) {
            ""
        } else synchronized(insIds) {
            insIds.joinToString(",")
        }
        prefs.edit().putString(KEY.SORT_INS_IDS.value, value).apply()
    }

    /**
     * Kept beside the saved order and defaults to 0 when never set.
     */
    fun getSortInsIdsUpdateTime() = prefs.getLong(KEY.SORT_INS_IDS_UPDATE_TIME.value, 0)

    fun setSortInsIdsUpdateTime(time: Long) = prefs.edit().putLong(KEY.SORT_INS_IDS_UPDATE_TIME.value, time).apply()

    /**
     * 是否第一次显示我的游戏
     * @return true 是
     */
    fun isFirstShowGameCenter() = prefs.getBoolean(KEY.KEY_FIRST_SHOW_GAME_CENTER.value, true)

    /**
     *  设置是否第一次显示我的游戏
     * @param value true 是
     */
    fun setFirstShowGameCenter(value: Boolean) = prefs.edit().putBoolean(KEY.KEY_FIRST_SHOW_GAME_CENTER.value, value).apply()

    /**
     * The page defaults to 1, not 0, when none was saved.
     */
    fun getGameCenterPage() = prefs.getInt(KEY.KEY_GAME_CENTER_PAGE.value, 1)
    fun setGameCenterPage(page: Int) = prefs.edit().putInt(KEY.KEY_GAME_CENTER_PAGE.value, page).apply()

    fun getColdStartTimestamp() = prefs.getLong(KEY.COLD_START_TIMESTAMP.value, 0)

    fun setColdStartTimestamp(timestamp: Long) {
        prefs.edit().putLong(KEY.COLD_START_TIMESTAMP.value, timestamp).apply()
    }

    /**
     * Stores the per-day count of game detail launches. If the saved day stamp is not today, the
     * stamp moves to now and the count is forced to 1 whatever was passed. For example, passing 5
     * on a new day stores 1, while passing 5 later the same day stores 5.
     */
    fun setStartGameDetailTimes(times: Int) {
        val timestamp = getStartGameDetailTimestamp()
        var time = times
        if (!DateUtils.isToday(timestamp)) {
            setStartGameDetailTimestamp(System.currentTimeMillis())
            time = 1
        }
        prefs.edit().putInt(KEY.START_GAME_DETAIL_TIMES.value, time).apply()
    }

    private fun setStartGameDetailTimestamp(timestamp: Long) {
        prefs.edit().putLong(KEY.START_GAME_DETAIL_TIMESTAMP.value, timestamp).apply()
    }

    /**
     * 获取启动游戏的次数
     *
     * 如果不是同一天，启动次数会重置为0
     *
     * @return 启动游戏详情页的次数
     */
    fun getStartGameDetailTimes(): Int {
        val timestamp = getStartGameDetailTimestamp()
        // Uses the same day test as setStartGameDetailTimes, but the stamp is not moved here. On a
        // new day every call therefore rewrites 0 until the setter runs.
        if (!DateUtils.isToday(timestamp)) {
            prefs.edit().putInt(KEY.START_GAME_DETAIL_TIMES.value, 0).apply()
        }
        // apply() updates the in-memory values before returning, so this read already sees the 0
        // written above.
        return prefs.getInt(KEY.START_GAME_DETAIL_TIMES.value, 0)
    }

    /**
     * Returns 0 when never set. DateUtils.isToday(0) is false, so a fresh install counts as a new
     * day.
     */
    private fun getStartGameDetailTimestamp() = prefs.getLong(KEY.START_GAME_DETAIL_TIMESTAMP.value, 0)

    fun isLocaleChanged() = prefs.getBoolean(KEY.LOCALE_CHANGED.value, false)

    fun setLocaleChanged(changed: Boolean) = prefs.edit().putBoolean(KEY.LOCALE_CHANGED.value, changed).apply()

    /**
     * Defaults to null. Passing null to setLocaleTag removes the key, so the next read returns
     * null again.
     */
    fun getLocaleTag() = prefs.getString(KEY.LOCALE_TAG.value, null)

    fun setLocaleTag(tag: String?) = prefs.edit().putString(KEY.LOCALE_TAG.value, tag).apply()

    /**
     * Each constant's value is the key string actually written to the file, and it need not match
     * the constant's name: START_GAME_DETAIL_TIMES is stored under "QUIT_GAME_POPUP_ONE_DAY".
     * Changing a value string leaves data saved under the old string unreachable, while renaming
     * only a constant leaves stored data intact.
     */
    enum class KEY(val value: String) {
        // 用户信息
        KEY_GAME_CENTER_PAGE("KEY_GAME_CENTER_PAGE"), // 记录我的游戏页码

        KEY_ALLOW_COLLECT_DATA("KEY_ALLOW_COLLECT_DATA"), // 是否允许收集数据
        NEED_SHOW_GUIDE_PAGE("need_show_guide_page"),
        KEY_FIRST_SHOW_GAME_CENTER("first_show_game_center"),
        GAME_CLICKS_NUMBER("game_clicks_number"),


        // 埋点相关信息
        DAY_RETENTION_USER("day_retention_user"),  //用于标记次日留存用户
        APP_START_TIME("app_start_time"),
        GAME_LOAD_FINISHED_TIME("game_load_finished_time"),//游戏加载完成时间
        DATA_REFRESHED_TIME("data_refreshed_time"),//游戏详情数据刷新时间
        SHOW_ON_BOARDING_LAYOUT("show_on_boarding_layout"),//onboarding
        DIALING_RECORD("dialing_record"), //拨号记录

        // 消息推送信息
        LATEST_NOTIFICATION_ID("latest_notification_id"), //最新一条通知的ID

        START_GAME_POPUP_TIMESTAMP("START_GAME_POPUP_TIMESTAMP"), //启动游戏界面弹窗时间戳
        START_GAME_DETAIL_TIMESTAMP("START_GAME_DETAIL_TIMESTAMP"), //启动游戏详情页时间戳
        START_GAME_DETAIL_TIMES("QUIT_GAME_POPUP_ONE_DAY"), //启动游戏详情页次数 一天之内
        IS_CLOUD_VIP("IS_CLOUD_VIP"), //是否为云游戏VIP
        OPENED_INS_IDS("OPENED_INS_IDS"), //存储已打开过的ins id
        SORT_INS_IDS("SORT_INS_IDS"),//云机游戏排列顺序
        SORT_INS_IDS_UPDATE_TIME("SORT_INS_IDS_UPDATE_TIME"),//云机游戏排列顺序最近更新时间

        //本地推送
        LOCAL_PUSH_CONFIG("LOCAL_PUSH_CONFIG"),//本地推送配置
        LOCAL_PUSH_RECORD("LOCAL_PUSH_RECORD"),//本地推送记录
        NOTIFICATION_ID("NOTIFICATION_ID"), //通知次数Id
        KEY_LOCAL_PUSH_PAGE("KEY_LOCAL_PUSH_PAGE"),//记录本地推送页码

        //固定时间推送
        FIX_PUSH_CONFIG("FIX_PUSH_CONFIG"), //固定时间本地推送配置
        FIX_PUSH_RECORD_TIMESTAMP("FIX_PUSH_RECORD_TIMESTAMP"),//固定时间本地推送记录时间戳
        SHORTCUT_PERMISSION_TIMESTAMP("SHORTCUT_PERMISSION_TIMESTAMP"),//创建快捷方式权限弹窗时间戳
        SHORTCUT_LIST_TIMESTAMP("SHORTCUT_LIST_TIMESTAMP"),//快捷方式列表时间戳
        PINED_SHORTCUT_IDS("PINED_SHORTCUT_IDS"),//推送创建的快捷方式Id列表
        FIX_TIME_PUSH_RECORD("FIX_TIME_PUSH_RECORD"), //固定时间点推送记录
        UPDATE_NOTIFICATION_VERSION("UPDATE_NOTIFICATION_VERSION"),//记录最新已展示更新通知的版本号
        LOCALE_CHANGED("LOCALE_CHANGED"),//标记语言是否被修改
        LOCALE_TAG("LOCALE_TAG"), // the locale the feed was last fetched for

        COLD_START_TIMESTAMP("COLD_START_TIMESTAMP")
    }
}
