package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's conversion listener (SDK not usable here): told when an
 * attribution lookup started by AppsFlyerLib.startTracking fails.
 */
public interface AppsFlyerConversionListener {
    void onAttributionFailure(String error);
}
