package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * Stand-in for the AgentWeb library (not served by any registry): wraps the app's WebViewClient.
 * Failed main-frame loads show the error layout; links with a scheme the WebView cannot load go to
 * another app once the user agrees, and are swallowed when no app takes them and unknown urls are
 * intercepted.
 */
public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Ask the user first. */
        ASK
    }

    private final Activity mActivity;
    private final WebViewClient mDelegate;
    private final WebParentLayout mWebParentLayout;
    private final boolean mInterceptUnknownUrl;

    DefaultWebClient(Activity activity, WebViewClient delegate, WebParentLayout webParentLayout,
                     boolean interceptUnknownUrl) {
        mActivity = activity;
        mDelegate = delegate == null ? new WebViewClient() : delegate;
        mWebParentLayout = webParentLayout;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mDelegate.shouldOverrideUrlLoading(view, request) || handleOtherScheme(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mDelegate.shouldOverrideUrlLoading(view, url) || handleOtherScheme(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mWebParentLayout.showPageMainFrameError();
        }
        mDelegate.onReceivedError(view, request, error);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mWebParentLayout.showPageMainFrameError();
        mDelegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    /** True when the url is not for the WebView: it went (or may go) to another app, or was swallowed. */
    private boolean handleOtherScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "blob":
                return false;
            default:
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return mInterceptUnknownUrl;
        }
        if (!mActivity.isFinishing()) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("Open this link in another app?")
                    .setPositiveButton("Open", (dialog, which) -> startOtherApp(intent))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        return true;
    }

    private void startOtherApp(Intent intent) {
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
