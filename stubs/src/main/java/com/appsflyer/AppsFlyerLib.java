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
 */
public class AppsFlyerLib {
    public static final String PREFS_NAME = "attribution";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    static AppsFlyerConversionListener conversionListener;

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        Map<String, String> data = new HashMap<>();
        data.put("dev_key", devKey);
        AttributionLookup.Callback callback = new AttributionLookupCallback(this, data, new WeakReference<>(application));
        callback.onSuccess(new HashMap<>());
    }

    // The app registers no listener, so the attribution goes to no one.
    static void notifyAttribution(Map<String, String> data) {
    }

    static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
