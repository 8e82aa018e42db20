/*
 * Builds analytics events and posts them asynchronously to Aliyun Log Service. Each public send
 * method fills a fixed set of event fields, passing "0" for any field it does not use. getLog then
 * adds device, user, time and app fields, and sendLog wraps the record in a LogGroup and posts it
 * through a client built from the shared configuration. Pagers and EventType hold the numeric
 * codes that callers pass as pager, position and event type. The object's init sets up that
 * configuration and reads the device IP once, and every event reuses that IP.
 */
package com.js.uangcash.helper

import android.util.Log
import com.aliyun.sls.android.sdk.ClientConfiguration
import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback
import com.aliyun.sls.android.sdk.model.LogGroup
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.aliyun.sls.android.sdk.result.PostLogResult
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.js.uangcash.Constant
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.entity.RAMToken
import com.orhanobut.logger.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TrackLog {
    private var mLogClient: LOGClient? = null
    private var mRamToken: RAMToken? = null

    private var AK = "YOUR_ACCESS_KEY_ID"
    private var SK = "YOUR_ACCESS_KEY_SECRET"
    private var PROJECT = "kartu-uang-market"
    private val LOGSTORE = "android_market"
    private var mConf: ClientConfiguration
    private var mIP: String

    init {
        AK = "YOUR_ACCESS_KEY_ID"
        SK = "YOUR_ACCESS_KEY_SECRET"
        PROJECT = "kartu-uang-market"
        // The configuration is created once here and shared by every client the logClient getter
        // builds: responses may be cached, a failed request is retried up to 5 times, and at most
        // 10 requests run at once.
        mConf = ClientConfiguration()
        mConf?.let {
            it.setCachable(true)
            it.setMaxErrorRetry(5)
            it.setMaxConcurrentRequest(10)
        }
        // The IP is read only once, when the object is first used, and mIP is never reassigned, so
        // later events keep this value even if the network changes; true asks NetworkUtils for an
        // IPv4 address.
        mIP = NetworkUtils.getIPAddress(true)
    }

    /**
     * Page codes sent as the pager field; each nested class lists the position codes used inside
     * one page, and pager, position, index and item_id are joined into p_id by getLog.
     */
    class Pagers {
        companion object {
            const val PAGE_HOME = 1000
            const val PAGE_PRODUCT_DETAIL = 1001
            const val PAGE_TAG_LIST = 1002
            const val PAGE_PROFILE = 1003
            const val PAGE_SPLASH = 1004
            const val PAGE_MY_DOWNLOAD = 1005
            const val PAGE_SETTING = 1006
            const val PAGE_PRODUCT_LIST = 1008
            const val PAGE_TAB = 1009
        }

        class ProducesList {
            companion object {
                const val tag = 1
                const val list = 2
            }
        }

        class SplashPage {
            companion object {
                const val ad = 1
                const val open_home = 2
                const val agree_per = 3
                const val rejected_per = 4
            }
        }

        class Tab {
            companion object {
                const val home = 1
                const val discover = 2
                const val me = 3
            }
        }

        class Download {
            companion object {
                const val product = 1
            }
        }

        class Tag {
            companion object {
                const val product = 1
            }
        }

        class ProductDetail {
            companion object {
                const val download = 1
                const val switch = 2
                const val detail = 3
            }
        }

        class Home {
            companion object {
                const val banners = 1
                const val tags = 2
                const val products = 3
                const val ad_dialog = 4
                const val ad_1 = 5
                const val ad_2 = 6
                const val ad_3 = 7
                const val more = 8
                const val ad_dialog_close_btn = 9
            }
        }
    }

    /**
     * Callers send these codes as strings through toString, so EVENT_TYPE_CLICK arrives in the
     * event_type field as "2".
     */
    class EventType {
        companion object {
            /**
             * 激活
             */
            const val EVENT_TYPE_ACTIVE = 0

            /**
             * 启动
             */
            const val EVENT_TYPE_START_UP = 1

            /**
             * 点击
             */
            const val EVENT_TYPE_CLICK = 2

            /**
             * 展示
             */
            const val EVENT_TYPE_SHOW = 3

            /**
             * 曝光
             */
            const val EVENT_TYPE_EXPOSURE = 4
        }
    }

    /**
     * Each read builds a new LOGClient and overwrites mLogClient, so the endpoint follows the
     * current Constant.COUNTRY: "TL" and "VI" keep the cn-hongkong endpoint, and any other value
     * switches to ap-southeast-5.
     */
    private val logClient: LOGClient
        get() {
            val credentialProvider = PlainTextAKSKCredentialProvider(AK, SK)
            // 按国家选择日志服务节点
            var endPoint = "https://cn-hongkong.log.aliyuncs.com"
            when (Constant.COUNTRY) {
                "TL", "VI" -> {}
                else -> endPoint = "https://ap-southeast-5.log.aliyuncs.com"
            }
            Log.i(Constant.TAG, "endpoint:" + endPoint)
            mLogClient = LOGClient(
                Constant.CONTEXT?.applicationContext,
                endPoint,
                credentialProvider,
                mConf
            )
            // mLogClient was assigned on the line above, so this non-null assertion cannot fail
            // here.
            return mLogClient!!
        }

    private fun sendLog(log: com.aliyun.sls.android.sdk.model.Log){
        // The LogGroup topic is always "debug" and its source is the IP read in init; each call
        // sends a group holding exactly one log.
        val logGroup = LogGroup("debug", mIP)
        logGroup.PutLog(log)
        try {
            var project = Constant.TRACKER_LOG_PROJECT
            // A null or empty project from Constant falls back to the default PROJECT name.
            if (project == null || project == "") {
                project = PROJECT
            }
            // Debug builds write to a separate test logstore, so their events stay apart from the
            // release logstore.
            val logStore: String? = if (Constant.DEBUG) {
                "android_market_test"
            } else {
                LOGSTORE
            }
            val request = PostLogRequest(project, logStore, logGroup)
            // asyncPostLog returns before the upload finishes, so the surrounding catch only
            // covers a LogException thrown while the request is being queued. Later failures reach
            // onFailure, which prints the exception and request as JSON only in debug builds.
            // Success is ignored.
            logClient.asyncPostLog(
                request,
                object : CompletedCallback<PostLogRequest, PostLogResult> {
                    override fun onSuccess(request: PostLogRequest, result: PostLogResult) {}
                    override fun onFailure(request: PostLogRequest, exception: LogException) {
                        if (Constant.DEBUG) {
                            Logger.json(Gson().toJson(exception))
                            Logger.json(Gson().toJson(request))
                        }
                    }
                })
        } catch (e: LogException) {
            e.printStackTrace()
        }
    }


    /**
     * Puts the caller's fields plus device id, user id, UTC time, package name as channel, IP, app
     * and API version, OS type, install referrer and scheme into one Log. p_id joins pager,
     * position, index and item_id with dots, so pager 1000, position 3, index 2 and item 55 give
     * "1000.3.2.55".
     */
    private fun getLog(
        event_type: String,
        pager: String,
        position: String,
        service_id: String,
        item_id: String,
        source: String,
        index: String,
        ad_product_id: String,
        scheme: String
    ): com.aliyun.sls.android.sdk.model.Log {
        val log = com.aliyun.sls.android.sdk.model.Log()

        log.PutContent("event_type", event_type)
        log.PutContent("pager", pager)
        log.PutContent("position", position)
        log.PutContent("service_id", service_id)
        log.PutContent("item_id", item_id)
        log.PutContent("device_id", Constant.DEVICE_ID)
        log.PutContent("user_id", JsCacheUtil.uId.toString())

        // The pattern holds only digits and separators, and the zone is set to UTC, so
        // created_time does not depend on the device's time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        log.PutContent("created_time", sdf.format(Date()))

        log.PutContent("channel", AppUtils.getAppPackageName())
        log.PutContent("ip", mIP)
        log.PutContent("app_version", AppUtils.getAppVersionName())
        log.PutContent("api_version", Constant.API_VERSION)
        log.PutContent("os_type", Constant.OS_TYPE)
        log.PutContent("source", source)
        log.PutContent("p_id", "$pager.$position.$index.$item_id")
        log.PutContent("ad_product_id", ad_product_id)
        log.PutContent("referrer", JsCacheUtil.getInstallReferrer())
        log.PutContent("scheme", scheme)

        return log
    }

    /**
     * Converts the numeric ids to strings and fixes ad_product_id to "0" before calling the string
     * version.
     */
    private fun getLog(
        event_type: String,
        pager: Int,
        position: Int,
        service_id: Int,
        item_id: Int,
        source: String,
        index: String,
        scheme: String
    ): com.aliyun.sls.android.sdk.model.Log {
        return getLog(
            event_type,
            pager.toString(),
            position.toString(),
            service_id.toString(),
            item_id.toString(),
            source,
            index, "0", scheme)
    }

    /**
     * 启动 App 调用一次
     */
    fun sendStartUp() {
        // Every field except the event type is "0". Any exception from building or queuing the
        // event is caught and printed, so a failure cannot escape to the caller at startup.
        try {
            sendLog(
                getLog(
                    EventType.EVENT_TYPE_START_UP.toString(),
                    "0", "0", "0", "0", "0", "0", "0", "0"
                )
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示一个页面
     */
    fun sendPager(pager: Int) {
        // Reports a page view with only the pager set and every other field "0".
        sendLog(
            getLog(
                EventType.EVENT_TYPE_SHOW.toString(),
                pager.toString(),
                "0", "0", "0", "0", "0", "0", "0"
            )
        )
    }

    /**
     * 显示一个页面,携带来源id
     */
    fun sendPager(pager: Int, item_id: Int, source: String?) {
        var source = source
        // A null or empty source becomes "0", so the source field is never blank.
        if (source == null || source == "") {
            source = "0"
        }
        sendLog(
            getLog(
                EventType.EVENT_TYPE_SHOW.toString(),
                pager.toString(), "0", "0", item_id.toString(),
                source, "0", "0", "0"
            )
        )
    }

    /**
     * 点击了一个功能
     */
    fun sendClick(pager: Int, position: Int, service_id: Int, item_id: Int, index: Int, scheme: String) {
        // Sends no ad id by passing "0" as adId to the full numeric overload.
        sendClick(pager, position, service_id, item_id, index, "0", scheme)
    }

    /**
     * 点击了一个功能
     */
    fun sendClick(
        pager: Int,
        position: Int,
        service_id: Int,
        item_id: Int,
        index: Int,
        adId: String,
        scheme: String
    ) {
        // The full numeric click overload: numbers are turned into strings, and source is always
        // "0".
        sendLog(
            getLog(
                EventType.EVENT_TYPE_CLICK.toString(),
                pager.toString(),
                position.toString(),
                service_id.toString(),
                item_id.toString(),
                "0", index.toString(), adId, scheme
            )
        )
    }

    /**
     * 点击了一个功能
     */
    fun sendClick(pager: Int, position: Int, service_id: String, item_id: Int, index: Int, scheme: String) {
        // This overload takes service_id as text and passes it through unchanged, with
        // ad_product_id fixed to "0".
        sendLog(
            getLog(
                EventType.EVENT_TYPE_CLICK.toString(),
                pager.toString(),
                position.toString(),
                service_id,
                item_id.toString(),
                "0", index.toString(), "0", scheme
            )
        )
    }

    /**
     * 点击了一个功能
     */
    fun sendClick(pager: Int, position: Int, service_id: String, item_id: String, index: Int, scheme: String) {
        // Both service_id and item_id are already strings here, so only pager, position and index
        // are converted.
        sendLog(
            getLog(
                EventType.EVENT_TYPE_CLICK.toString(),
                pager.toString(),
                position.toString(),
                service_id,
                item_id,
                "0", index.toString(), "0", scheme
            )
        )
    }

    /**
     * 点击了一个功能
     */
    fun sendClick(
        pager: Int,
        position: Int,
        service_id: String,
        item_id: String,
        source: String?,
        index: Int,
        scheme: String
    ) {
        var source = source
        // As in sendPager, a missing or empty source is sent as "0" rather than left blank.
        if (source == null || source == "") {
            source = "0"
        }
        sendLog(
            getLog(
                EventType.EVENT_TYPE_CLICK.toString(),
                pager.toString(),
                position.toString(),
                service_id,
                item_id,
                source, index.toString(), "0", scheme
            )
        )
    }

    /**
     * 点击了一个功能,service_id默认传0
     */
    fun sendClick(pager: Int, position: Int, item_id: Int, index: Int, adId: String, scheme: String) {
        // service_id is fixed at 0 before delegating to the full numeric overload with the given
        // adId.
        sendClick(pager, position, 0, item_id, index, adId, scheme)
    }

    /**
     * 点击了一个功能,service_id默认传0
     */
    fun sendClick(pager: Int, position: Int, item_id: Int, index: Int, scheme: String) {
        // Goes through the overload above with adId "0", which then calls the full numeric
        // overload with service_id 0.
        sendClick(pager, position, item_id, index, "0", scheme)
    }

    /**
     * 展示了一条推荐数据
     */
    fun sendExposure(scm: String, index: Int) {
        try {
            // The scm string is split on dots into pager, position, service_id and item_id, so
            // "1000.3.12.55" gives pager 1000, position 3, service_id 12 and item 55. Parts after
            // the fourth are ignored. A string with fewer than four parts throws when indexing the
            // array, and the catch below drops that exposure after printing the stack trace.
            val scmArray = scm.split(".").toTypedArray()
            val pager = scmArray[0]
            val position = scmArray[1]
            val service_id = scmArray[2]
            val item_Id = scmArray[3]
            sendLog(
                getLog(
                    EventType.EVENT_TYPE_EXPOSURE.toString(),
                    pager,
                    position,
                    service_id,
                    item_Id,
                    "0", index.toString(), "0", "0"
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 激活应用程序
     */
    fun sendActive() {
        // The event is sent only when JsCacheUtil.isInstalled() returns true; otherwise the method
        // returns without logging anything.
        if (!JsCacheUtil.isInstalled()) {
            return
        }
        try {
            // Like sendStartUp, every field except the event type is "0", and exceptions are
            // printed instead of thrown.
            sendLog(
                getLog(
                    EventType.EVENT_TYPE_ACTIVE.toString(),
                    "0", "0", "0", "0", "0", "0", "0", "0"
                )
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
