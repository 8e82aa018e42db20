package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for the AgentWeb library (not served by any registry): the debug switch. */
public final class AgentWebConfig {
    static volatile boolean DEBUG = false;

    private AgentWebConfig() {
    }

    public static void debug() {
        DEBUG = true;
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
