package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for the AgentWeb library (not served by any registry): settings applied to the WebView. */
public interface IAgentWebSettings<T> {
    IAgentWebSettings<T> toSetting(WebView webView);
}
