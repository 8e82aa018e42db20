/*
 * Sets up process-wide libraries when the application starts: key-value storage, the market SDK
 * with server, scheme, channel, log-project and debug settings from resources, country config, UI
 * helpers, a log database, AppsFlyer tracking and the upload service. It also keeps the
 * Application in a static field for code that has no Context.
 */
package com.js.uangcash

import android.app.Application
import android.content.Context
import android.util.Log
import com.aliyun.sls.android.sdk.SLSDatabaseManager
import com.appsflyer.AppsFlyerLib
import com.js.uangcash.utils.AndroidUtils
import com.js.uangcash.utils.UIUtils
import com.tencent.mmkv.MMKV

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this).let { Log.i(Constant.TAG, "mmkv root: $it") }
        MarketSdk.init(getString(R.string.setting_server_address), getString(R.string.setting_scheme), this,
            MainActivity::class.java, getString(R.string.setting_channel), getString(R.string.setting_log_project),
            resources.getBoolean(R.bool.setting_debug))
        // Switches on Constant.TRACKER_LOG_PROJECT, so it comes after MarketSdk.init, which is
        // handed the log-project setting.
        Constant.initCountryConfig()
        UIUtils.init(this)
        instance = this
        SLSDatabaseManager.getInstance().setupDB(applicationContext)
        AppsFlyerLib.getInstance().init(resources.getString(R.string.key_appsflyer), null, this)
        AppsFlyerLib.getInstance().startTracking(this)
        AndroidUtils.startUploadService(this)
    }

    companion object {
        private var instance: Application? = null
        fun get(): Application {
            // Throws NullPointerException if called before onCreate has assigned instance.
            return instance!!
        }
    }
}
