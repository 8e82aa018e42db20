/*
 * Acts as the app-wide cache for session and device state. The install marker, the logged-in user,
 * the device id, the day the home ad was shown and the install referrer go through
 * CacheDoubleUtils. Notices, stored as a JSON string, and the app config, stored as a Parcelable,
 * go to the default MMKV instance. Login state is derived from whether a user is stored. login and
 * loginOut change that stored user first and then call AppManager settings; loginOut also clears
 * the activity stack and reopens the tab screen.
 */
package com.js.uangcash.cash

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDoubleUtils
import com.blankj.utilcode.util.StringUtils
import com.js.uangcash.AppManager
import com.js.uangcash.Constant
import com.js.uangcash.entity.AdEntity
import com.js.uangcash.entity.AppConfigEntity
import com.js.uangcash.entity.NoticeEntity
import com.js.uangcash.entity.UserData
import com.tencent.mmkv.MMKV
import java.util.Calendar

object JsCacheUtil {
    const val  CASE_HOME_AD_SHOW_DAY = "CASE_HOME_AD_SHOW_DAY"
    const val  CASH_DEVICE_ID= "DEVICE_ID"
    const val  CASH_USER = "USER"
    const val  CASH_NEED_LOGIN= "CASH_NEED_LOGIN"
    const val  CASH_SPLASH_AD = "SPLASH_AD"
    const val  CASH_APP_CONFIG = "CASH_APP_CONFIG"
    const val  CASH_NOTICE = "CASH_NOTICE"
    const val  CASH_INSTALL = "INSTALL"
    const val  INSTALL_REFERRER = "INSTALL_REFERRER"

    /**
     * The first call after storage is empty writes the marker and returns true. Every later call
     * finds the marker and returns false, so only one caller ever sees true.
     */
    fun isInstalled(): Boolean {
        val content = CacheDoubleUtils.getInstance().getString(CASH_INSTALL)
        if (StringUtils.isEmpty(content)) {
            CacheDoubleUtils.getInstance().put(CASH_INSTALL, CASH_INSTALL)
            return true
        }
        return false
    }

    fun isLogin():Boolean {
        return getUser() != null
    }

    /**
     * A new map is built on each read, so it picks up the current Constant.DEVICE_ID and
     * Constant.CHANNEL. appVersion and apiVersion both carry the app version name.
     */
    val params:HashMap<String, String>
        get() = hashMapOf(
            "appVersion" to "" + AppUtils.getAppVersionName(),
            "apiVersion" to "" + AppUtils.getAppVersionName(),
            "osType" to "ANDROID",
            "udid" to Constant.DEVICE_ID,
            "channelFrom" to Constant.CHANNEL,
            "appId" to "10013",
        )

    /**
     * Is 0 when no user is stored.
     */
    val uId:Int
        get() = getUser()?.uid ?: 0

    fun saveUser(userData: UserData?) {
        // A null argument is ignored, so login(null) keeps whatever user was stored before.
        if (userData != null) {
            CacheDoubleUtils.getInstance().put(CASH_USER, userData)
        }
    }

    fun getUser():UserData? {
        // A missing key gives null. A stored object of another type would make the cast throw.
        return CacheDoubleUtils.getInstance().getSerializable(CASH_USER) as UserData?
    }

    fun getToken(): String {
        return getUser()?.token ?: ""
    }

    fun login(userData: UserData?) {
        saveUser(userData)
        AppManager.instance.settings()
    }

    fun loginOut(context: Context) {
        // The user is removed before settings() and the new tab screen run, so by then isLogin
        // already returns false.
        CacheDoubleUtils.getInstance().remove(CASH_USER)
        AppManager.instance.settings()
        ActivityUtils.finishAllActivities()
        com.js.uangcash.utils.ActivityUtils.openTabActivity(context)
    }

    val isGetDeviceId :Boolean get() {
        return !getDeviceId().isNullOrBlank()
    }

    fun getDeviceId():String {
        val deviceId = CacheDoubleUtils.getInstance().getString(CASH_DEVICE_ID)
        // Both null and "" give ""; a whitespace-only id is returned as stored, but isGetDeviceId
        // treats it as absent.
        if(deviceId != null && "" != deviceId) {
            return deviceId
        }
        return ""
    }

    fun getSplashAd():AdEntity?{
        // Reads the splash ad from the saved app config rather than the CASH_SPLASH_AD key; it is
        // null until a config is saved.
        return getAppConfig()?.splash_screen
    }

    fun isShowHomeAd():Boolean {
        // Only the day of the year is stored, with no year. If the ad was shown on day 45, a later
        // call on day 45 returns false, including on day 45 of the next year. The default of -1
        // makes the first call return true. The check itself records today, so each call that
        // returns true counts as a showing.
        val caseHomeAdShowDay: String = CacheDoubleUtils.getInstance().getString(CASE_HOME_AD_SHOW_DAY, "-1")
        val shownDay: Int = caseHomeAdShowDay.toInt()
        val today: Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        if (shownDay != -1 && shownDay == today) {
            return false
        }
        CacheDoubleUtils.getInstance().put(CASE_HOME_AD_SHOW_DAY, today.toString())
        return true
    }

    fun setInstallReferrer(referrer: String) {
        Log.i(Constant.TAG, "获取的referrer值:$referrer")
        CacheDoubleUtils.getInstance().put(INSTALL_REFERRER, referrer)
    }

    fun getInstallReferrer(): String {
        // Falls back to "0" when no referrer has been saved.
        val referrer: String = CacheDoubleUtils.getInstance().getString(INSTALL_REFERRER, "0")
        Log.i(Constant.TAG, "上报的referrer值:$referrer")
        return referrer
    }

    fun saveNotice(notices: ArrayList<NoticeEntity>) {
        // Stored as a JSON string, which getNotice parses back into NoticeEntity objects.
        MMKV.defaultMMKV().encode(CASH_NOTICE, JSONArray.toJSONString(notices))
    }

    fun getNotice(): ArrayList<NoticeEntity>? {
        val content = MMKV.defaultMMKV().decodeString(CASH_NOTICE)

        // Any failure while parsing or casting is logged and turned into a null return, so callers
        // must handle null.
        try {
            return JSON.parseArray(content, NoticeEntity::class.java) as ArrayList<NoticeEntity>
        } catch (ignored: java.lang.Exception) {
            Log.e(Constant.TAG, "notice parse failed")
        }
        return null
    }

    /**
     * The config is stored as a Parcelable, so getAppConfig must decode it with the same class;
     * before any config is saved it returns null.
     */
    fun saveAppConfig(appConfigEntity: AppConfigEntity) {
        MMKV.defaultMMKV().encode(CASH_APP_CONFIG, appConfigEntity)
    }

    fun getAppConfig():AppConfigEntity? {
        return MMKV.defaultMMKV().decodeParcelable(CASH_APP_CONFIG, AppConfigEntity::class.java)
    }
}
