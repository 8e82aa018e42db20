package com.just.agentweb.download;

/** Stand-in for the AgentWeb library (not served by any registry): both download listeners, doing nothing. */
public class DownloadListenerAdapter implements DownloadListener, DownloadingListener {
    @Override
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
                           long contentLength, AgentWebDownloader.Extra extra) {
        return false;
    }

    @Override
    public void onBindService(String url, DownloadingService downloadingService) {
    }

    @Override
    public void onUnbindService(String url, DownloadingService downloadingService) {
    }

    @Override
    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    @Override
    public boolean onResult(String path, String url, Throwable throwable) {
        return false;
    }
}
