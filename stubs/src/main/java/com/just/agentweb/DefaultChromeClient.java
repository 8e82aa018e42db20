package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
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

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mDelegate.onReceivedIcon(view, icon);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mDelegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mDelegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mDelegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
