package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's attribution lookup types (SDK not usable here); only the
 * callback interface implemented by AttributionLookupCallback.
 */
final class AttributionLookup {
    private AttributionLookup() {
    }

    /** Outcome of one attribution lookup: the attribution fields, or an error message. */
    interface Callback {
        void onSuccess(Map<String, String> attribution);

        void onFailure(String error);
    }
}
