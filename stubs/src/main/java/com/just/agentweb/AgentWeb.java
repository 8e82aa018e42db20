package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the AgentWeb library (not served by any registry): puts a WebView (with a thin
 * progress line) into a parent view, installs the clients and settings, loads the url, and drives
 * the WebView from the activity's lifecycle and Back key.
 */
public final class AgentWeb {

    /**
     * Only STRICT_CHECK exists here; the library's enum also has DEFAULT_CHECK.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView mWebView;
    private final IAgentWebSettings<?> mAgentWebSettings;
    private final WebLifeCycle mWebLifeCycle;
    private boolean mReady;

    private AgentWeb(CommonBuilder builder) {
        Activity activity = builder.mActivity;
        WebParentLayout parentLayout = new WebParentLayout(activity, builder.mErrorLayoutRes, builder.mClickViewId);
        WebView webView = new WebView(activity);
        parentLayout.bindWebView(webView);
        ProgressBar indicator = null;
        if (builder.mUseIndicator) {
            // A plain ProgressBar, where AgentWeb draws its own indicator view.
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(builder.mIndicatorColor));
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            parentLayout.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        builder.mParent.addView(parentLayout, builder.mLayoutParams);
        webView.setWebViewClient(new DefaultWebClient(activity, builder.mWebViewClient, parentLayout,
                builder.mInterceptUnknownUrl));
        webView.setWebChromeClient(new DefaultChromeClient(builder.mWebChromeClient, indicator));

        mWebView = webView;
        mAgentWebSettings = builder.mAgentWebSettings != null ? builder.mAgentWebSettings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        // Resume and pause reach only this WebView; AgentWeb's own lifecycle also resumes and
        // pauses the JavaScript timers that all WebViews share.
        mWebLifeCycle = new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** None: the stand-in asks for no permission (downloads go to the app's own cache dirs). */
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    /** Back steps through the page history; true when the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        WebView webView = mWebView;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Applies the settings, binds them to this AgentWeb and lets them install a download listener. */
    private void ready() {
        if (mReady) {
            return;
        }
        mReady = true;
        WebView webView = mWebView;
        mAgentWebSettings.toSetting(webView);
        if (mAgentWebSettings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) mAgentWebSettings).bindAgentWebSupport(this);
        }
        if (mAgentWebSettings instanceof WebListenerManager) {
            ((WebListenerManager) mAgentWebSettings).setDownloader(webView, null);
        }
    }

    public static final class AgentBuilder {
        private final Activity mActivity;

        private AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(mActivity, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder mCommonBuilder;

        private IndicatorBuilder(CommonBuilder commonBuilder) {
            mCommonBuilder = commonBuilder;
        }

        public CommonBuilder useDefaultIndicator(int color) {
            mCommonBuilder.mUseIndicator = true;
            mCommonBuilder.mIndicatorColor = color;
            return mCommonBuilder;
        }
    }

    public static final class CommonBuilder {
        private final Activity mActivity;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private int mIndicatorColor;
        private IAgentWebSettings<?> mAgentWebSettings;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private int mErrorLayoutRes;
        private int mClickViewId = -1;
        private boolean mInterceptUnknownUrl;

        private CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mActivity = activity;
            mParent = parent;
            mLayoutParams = layoutParams;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings<?> agentWebSettings) {
            mAgentWebSettings = agentWebSettings;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        /** The layout shown when the main frame fails; clicking clickViewId (-1: anywhere) reloads. */
        public CommonBuilder setMainFrameErrorView(int errorLayoutRes, int clickViewId) {
            mErrorLayoutRes = errorLayoutRes;
            mClickViewId = clickViewId;
            return this;
        }

        /** The stand-in always asks before a link goes to another app. */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            return this;
        }

        /** The stand-in loads pages alike under either security type. */
        public CommonBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        /** Links no app can open are swallowed instead of being loaded into the page. */
        public CommonBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            mAgentWeb.ready();
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.ready();
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
