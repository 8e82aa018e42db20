/*
 * Shows the splash screen and decides where the app goes after launch. Once the phone-state
 * permission prompt is answered, it sends startup tracking events and requests the app config. If
 * the config's is_switch is true, the request fails or any step throws, it opens the MarketSdk
 * default page. Otherwise it shows the splash ad, or sends HANDLE_TO_LOGIN, which opens login or
 * shows the ad. A loaded ad starts a two-second timer thread that posts HANDLE_TO_TAB through the
 * main-thread handler. The companion field mAppConfigEntity must be set before that message is
 * handled.
 */
package com.js.uangcash.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.js.uangcash.AppManager
import com.js.uangcash.Constant
import com.js.uangcash.MarketSdk
import com.js.uangcash.R
import com.js.uangcash.ReInit
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.entity.AdEntity
import com.js.uangcash.entity.AppConfigEntity
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.net.HttpCallbackT
import com.js.uangcash.utils.ActivityUtils
import com.js.uangcash.utils.AndroidUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import retrofit2.Call
import retrofit2.Response

@SuppressLint("MissingPermission")
class SplashActivity : BaseActivity(), View.OnClickListener {

    /**
     * One-shot timer that is started only when the ad image is ready. After 2000 ms it posts
     * HANDLE_TO_TAB. An interrupt during the sleep throws InterruptedException, which is
     * swallowed, so nothing is posted.
     */
    var thread: Thread = object : Thread() {
        override fun run() {
            try {
                sleep(2000)
                handler.sendEmptyMessage(HANDLE_TO_TAB)
            } catch (e: InterruptedException) {
            }
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it is bound to the
     * main looper. The timer thread's messages therefore open pages on the UI thread.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                /** 进行首页 */
                HANDLE_TO_TAB -> {
                    openTabPage()
                }
                /** 进入登录页面 */
                HANDLE_TO_LOGIN -> {
                    // is_login is read as a nullable flag. Only true opens login; false or null
                    // falls to the else branch, which is always taken when reached.
                    val is_login = mAppConfigEntity.is_login
                    if (is_login == true) {
                        openLoginPage()
                    } else if (is_login != true) {
                        showSplashAd(mAppConfigEntity.splash_screen)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Message codes used by handler: 1000 opens the tab page, 1001 takes the login-or-ad
         * decision.
         */
        const val HANDLE_TO_TAB = 1000
        const val HANDLE_TO_LOGIN = 1001

        /**
         * Shared by all instances and assigned in getAppConfig. Reading it earlier throws
         * UninitializedPropertyAccessException, which is why HANDLE_TO_LOGIN is only sent after
         * the assignment.
         */
        lateinit var mAppConfigEntity: AppConfigEntity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Everything below waits for the permission result, including the skip listener and the
        // config request. Both branches send the same startup events and differ only in the click
        // code: agree_per or rejected_per.
        RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).subscribe { granted ->
            val btnOpenHome = findViewById<TextView>(R.id.btn_open_home)
            btnOpenHome.setOnClickListener(this)
            Constant.DEVICE_ID = AndroidUtils.getDeviceId()
            if (granted == true) {
                TrackLog.sendStartUp()
                TrackLog.sendActive()
                TrackLog.sendPager(TrackLog.Pagers.PAGE_SPLASH)
                TrackLog.sendClick(TrackLog.Pagers.PAGE_SPLASH, TrackLog.Pagers.SplashPage.agree_per, 0, 0, "0")
            } else {
                TrackLog.sendStartUp()
                TrackLog.sendActive()
                TrackLog.sendPager(TrackLog.Pagers.PAGE_SPLASH)
                TrackLog.sendClick(TrackLog.Pagers.PAGE_SPLASH, TrackLog.Pagers.SplashPage.rejected_per, 0, 0, "0")
            }
            getAppConfig()
        }


    }

    /**
     * 按钮点击
     */

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_open_home -> {
                // Stops the pending timer so HANDLE_TO_TAB does not open the tab page a second
                // time.
                thread.interrupt()
                openTabPage()
                //上报点击跳过
                if (JsCacheUtil.getSplashAd() != null) {
                    val adSkipId = JsCacheUtil.getSplashAd()?.id ?: throw NullPointerException()
                    // Reports the skip with the ad id and the ad's scheme_url as the extra field.
                    TrackLog.sendClick(TrackLog.Pagers.PAGE_SPLASH, TrackLog.Pagers.SplashPage.open_home, adSkipId, 0, "${JsCacheUtil.getSplashAd()?.scheme_url}")// 1004-2-id-跳过
                }
            }
            R.id.ad_splash -> {
                try {
                    thread.interrupt()
                } catch (e: Exception) {
                }
                openTabPage()
                // The position string "1004.1.0." + id matches the code sent with the exposure
                // event in showSplashAd.
                SchemeHelper.scheme(this, JsCacheUtil.getSplashAd()?.scheme_url, "1004.1.0." + "${JsCacheUtil.getSplashAd()?.id}")
                val adClickId = JsCacheUtil.getSplashAd()?.id ?: throw NullPointerException()// id
                val adClickPosition = "${JsCacheUtil.getSplashAd()?.id}"// position
                TrackLog.sendClick(TrackLog.Pagers.PAGE_SPLASH, TrackLog.Pagers.SplashPage.ad, adClickId, 0, adClickPosition, "${JsCacheUtil.getSplashAd()?.scheme_url}")// 1004-1-id-position

            }
        }
    }

    private fun loadDefaultPager() {
        // Finishing removes the splash from the back stack, so Back does not return to it.
        this@SplashActivity.startActivity(Intent(this@SplashActivity, MarketSdk.getDefaultPage()))
        this@SplashActivity.finish()
    }

    /**
     * 获取app配置
     */
    private fun getAppConfig() {
        AppManager.API.appConfig().enqueue(object : HttpCallbackT<AppConfigEntity>() {
            override fun onHttpResponse(call: Call<AppConfigEntity>?, response: Response<AppConfigEntity>?) {
                try {
                    // A missing body throws here and lands in the catch below. That catch, like
                    // any later exception including one from ReInit.init, falls back to the
                    // default page.
                    mAppConfigEntity = response?.body() ?: throw  NullPointerException()
                    JsCacheUtil.saveAppConfig(mAppConfigEntity)
                    // Only true diverts to the default page; false or null continues the normal
                    // flow.
                    if (mAppConfigEntity.is_switch == true) {
                        loadDefaultPager()
                    } else {
                        ReInit.init(application)
                        if (JsCacheUtil.isLogin()) {
                            // Reads the same splash_screen value that was just stored in
                            // mAppConfigEntity.
                            val splashAd = response?.body()?.splash_screen
                            showSplashAd(splashAd)
                        } else {
                            handler.sendEmptyMessage(HANDLE_TO_LOGIN)
                        }
                    }
                } catch (e: Exception) {
                    loadDefaultPager()
                }
            }

            override fun onHttpFailure(call: Call<AppConfigEntity>?, t: Throwable?) {
                super.onHttpFailure(call, t)
                loadDefaultPager()
            }
        })
    }

    /**
     * 展示广告页面
     */
    private fun showSplashAd(ad: AdEntity?) {
        // With no ad there is nothing to time, so the tab page opens at once.
        if (ad == null) {
            openTabPage()
            return
        }
        Glide.with(applicationContext)
                .load(ad.images)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on with its normal error handling. The click
                    // listener is cleared so the empty image does nothing when tapped.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        Log.e(Constant.TAG, "闪屏页广告加载失败")
                        Log.e(Constant.TAG, "msg:" + e?.message + "," + "isFirstResource:" + isFirstResource)
                        //监听广告错误
                        val adImg = findViewById<ImageView>(R.id.ad_splash)
                        adImg.setOnClickListener(null)
                        openTabPage()
                        return false
                    }

                    // Returning false lets Glide set the drawable into ad_splash itself.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        Log.i(Constant.TAG, "闪屏页广告加载成功" + "," + "dataSource:" + dataSource + "," + "isFirstResource:" + isFirstResource)
                        //展示广告
                        val adImg = findViewById<ImageView>(R.id.ad_splash)
                        adImg.setOnClickListener(this@SplashActivity)

                        //监听广告曝光 上报曝光
                        ad?.let {
                            TrackLog.sendExposure("1004.1.0." + it.id, 0)
                        }
                        //显示跳过
                        val btnOpenHome = findViewById<TextView>(R.id.btn_open_home)
                        btnOpenHome.visibility = View.VISIBLE
                        // This looks up the same btn_open_home view as above, so it only sets the
                        // listener again.
                        val btnAdJump = findViewById<TextView>(R.id.btn_open_home)
                        btnAdJump.setOnClickListener(this@SplashActivity)
                        //开始计时
                        thread.start()
                        return false
                    }
                })
                .into(findViewById<ImageView>(R.id.ad_splash))
    }

    /**
     * 进入tab页
     */
    private fun openTabPage() {
        ActivityUtils.openTabActivity(this)
    }

    /**
     * 进入登录页
     */
    private fun openLoginPage() {
        ActivityUtils.openLoginActivity(this, true)
    }
}
