package com.just.agentweb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the AgentWeb library (not served by any registry): holds the WebView and shows the
 * error layout in its place after a failed main-frame load; clicking it reloads the page.
 */
class WebParentLayout extends FrameLayout {
    private final int mErrorLayoutRes;
    private final int mClickViewId;
    private WebView mWebView;
    private View mErrorView;

    WebParentLayout(Context context, int errorLayoutRes, int clickViewId) {
        super(context);
        mErrorLayoutRes = errorLayoutRes;
        mClickViewId = clickViewId;
    }

    void bindWebView(WebView webView) {
        mWebView = webView;
        addView(webView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void showPageMainFrameError() {
        // An error layout id of 0 shows nothing in this stub, whereas AgentWeb falls back to its
        // own built-in error page when none is set.
        if (mErrorLayoutRes == 0) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(mErrorLayoutRes, this, false);
            addView(mErrorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View clickView = mClickViewId == -1 ? null : mErrorView.findViewById(mClickViewId);
            (clickView == null ? mErrorView : clickView).setOnClickListener(v -> {
                hideErrorLayout();
                mWebView.reload();
            });
        }
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.bringToFront();
        mWebView.setVisibility(View.INVISIBLE);
    }

    void hideErrorLayout() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        mWebView.setVisibility(View.VISIBLE);
    }
}
