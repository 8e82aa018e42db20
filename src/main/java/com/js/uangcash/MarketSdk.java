/*
 * Sets up the app's shared configuration and third-party services once at startup, before any page
 * needs them. init writes the API base address, scheme, channel, debug flag, log project and
 * application context into the Constant singleton. It also initialises MMKV storage, the UI
 * helpers, the SLS log database and AppsFlyer tracking, and records the default page class that
 * getDefaultPage later returns.
 */
package com.js.uangcash;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.appsflyer.AppsFlyerLib;
import com.js.uangcash.utils.UIUtils;
import com.tencent.mmkv.MMKV;

/**
 * 初始化SDK</br>
 * 调用顺序,依赖于任何页面都需要先调用
 */
public class MarketSdk {
    /**
     * Stays null until init runs, so getDefaultPage returns null if it is called earlier.
     */
    private static Class<? extends AppCompatActivity> mDefaultPage;

    /**
     * 初始化,
     *
     * @param isDebug    是否调试模式，发布版需要改为false
     * @param url        后台api域名，正式环境需要注意https
     * @param scheme     scheme
     * @param channel    渠道号
     * @param activity   默认的activity页面
     * @param logProject 远程日志项目名称
     * @param application Application
     */
    public static void init(String url, String scheme, Application application, Class<? extends AppCompatActivity> activity,
                            String channel, String logProject, Boolean isDebug) {
        if (isDebug) {
            Constant.INSTANCE.setRUL("http://" + url + "/");
        } else {
            Constant.INSTANCE.setRUL("https://" + url + "/");
        }
        MMKV.initialize(application.getApplicationContext());
        Constant.INSTANCE.setDEBUG(isDebug);
        Constant.INSTANCE.setSCHEME(scheme);
        Constant.INSTANCE.setCONTEXT(application.getApplicationContext());
        Constant.INSTANCE.setCHANNEL(channel);
        Constant.INSTANCE.setTRACKER_LOG_PROJECT(logProject);
        Constant.INSTANCE.initCountryConfig();
        UIUtils.init(application.getApplicationContext());

        SLSDatabaseManager.getInstance().setupDB(application.getApplicationContext());
        mDefaultPage = activity;

        // The AppsFlyer dev key is read from a string resource, and tracking starts only after
        // init has been given that key.
        AppsFlyerLib.getInstance().init(application.getApplicationContext().getString(R.string.key_appsflyer), null, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);
    }

    public static Class<? extends AppCompatActivity> getDefaultPage() {
        return mDefaultPage;
    }
}
