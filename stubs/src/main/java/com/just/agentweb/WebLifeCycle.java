package com.just.agentweb;

/** Stand-in for the AgentWeb library (not served by any registry): the WebView follows the activity's lifecycle. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
