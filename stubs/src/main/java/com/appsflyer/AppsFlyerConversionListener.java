package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's conversion listener (SDK not usable here): receives the outcome
 * of the attribution lookup started by AppsFlyerLib.startTracking.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onAttributionFailure(String error);
}
