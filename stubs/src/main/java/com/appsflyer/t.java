package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's attribution lookup types (SDK not usable here); only the
 * callback interface implemented by AppsFlyerLib$1.
 */
final class t {
    private t() {
    }

    /** Outcome of one attribution lookup: the attribution fields, or an error message. */
    interface c {
        void ˊ(Map<String, String> attribution);

        void ˏ(String error);
    }
}
