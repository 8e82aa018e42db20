package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

/** Stand-in for the AgentWeb library (not served by any registry): installs listeners on the WebView. */
public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
