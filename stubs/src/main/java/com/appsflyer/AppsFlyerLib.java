package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (an attribution service; none is reachable here):
 * every lookup ends with an empty attribution, as when no attribution server sends data, and the
 * app's callback keeps what it saves in the shared preferences {@link #PREFS_NAME}.
 * <p>
 * Holds no anonymous or inner classes: the name AppsFlyerLib$1 belongs to the app's own callback.
 */
public class AppsFlyerLib {
    public static final String PREFS_NAME = "attribution";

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
        data.put("dev_key", devKey);
        t.c callback = new AppsFlyerLib$1(this, data, new WeakReference<>(application));
        callback.ˊ(new HashMap<>());
    }

    // The app registers no listener, so the attribution goes to no one.
    static void access$6500(Map data) {
    }

    static void access$3400(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
