package com.just.agentweb;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Stand-in for the AgentWeb library (not served by any registry): wraps the app's WebChromeClient
 * and moves the progress indicator (shown while loading, hidden at 100).
 */
class DefaultChromeClient extends WebChromeClient {
    private final WebChromeClient mDelegate;
    private final ProgressBar mIndicator;

    DefaultChromeClient(WebChromeClient delegate, ProgressBar indicator) {
        mDelegate = delegate == null ? new WebChromeClient() : delegate;
        mIndicator = indicator;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
        mDelegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mDelegate.onReceivedTitle(view, title);
    }
}
