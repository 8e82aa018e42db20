package com.just.agentweb.download;

/** Stand-in for the AgentWeb library (not served by any registry): a running WebView download. */
public interface DownloadingListener {
    void onBindService(String url, DownloadingService downloadingService);

    void onUnbindService(String url, DownloadingService downloadingService);

    void onProgress(String url, long loaded, long length, long usedTime);
}
