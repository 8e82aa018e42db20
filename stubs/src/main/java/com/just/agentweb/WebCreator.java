package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

/** Stand-in for the AgentWeb library (not served by any registry): the created WebView and the layout holding it. */
public interface WebCreator {
    WebView getWebView();

    FrameLayout getWebParentLayout();
}
