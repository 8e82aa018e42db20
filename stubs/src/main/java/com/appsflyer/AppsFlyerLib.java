package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (no attribution server is reachable here): the
 * attribution lookup runs on the device only, from what the package manager knows about this
 * install, and its result is kept in the shared preferences {@link #PREFS_NAME}.
 * <p>
 * Holds no anonymous or inner classes: the name AppsFlyerLib$1 belongs to the app's own callback.
 */
public class AppsFlyerLib {
    public static final String PREFS_NAME = "appsflyer-data";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    static AppsFlyerConversionListener ॱˊ;

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        ॱˊ = listener;
        return this;
    }

    public void startTracking(Application application) {
        Map<String, String> data = new HashMap<>();
        data.put("af_dev_key", devKey);
        t.c callback = new AppsFlyerLib$1(this, data, new WeakReference<>(application));
        lookUpAttribution(application, callback);
    }

    // Without a reachable attribution server every install is organic; the install and update
    // times come from the package manager.
    private void lookUpAttribution(Context context, t.c callback) {
        if (devKey == null || devKey.trim().isEmpty()) {
            callback.ˏ("AppsFlyer dev key is not set");
            return;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.ˏ("package not found: " + e.getMessage());
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> attribution = new HashMap<>();
        attribution.put("af_status", "Organic");
        attribution.put("install_time", format.format(new Date(info.firstInstallTime)));
        attribution.put("last_update_time", format.format(new Date(info.lastUpdateTime)));
        attribution.put("is_first_launch",
                String.valueOf(!prefs(context).contains("deeplinkAttribution")));
        callback.ˊ(attribution);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void access$6500(Map data) {
        if (ॱˊ != null) {
            Map<String, Object> conversionData = new HashMap<>();
            for (Object key : data.keySet()) {
                conversionData.put(String.valueOf(key), data.get(key));
            }
            ॱˊ.onConversionDataSuccess(conversionData);
        }
    }

    static void access$3400(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
