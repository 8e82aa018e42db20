package com.just.agentweb.download;

/** Stand-in for the AgentWeb library (not served by any registry): start and result of a WebView download. */
public interface DownloadListener {
    /** True: the app handles this download itself and nothing is fetched. */
    boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength,
                    AgentWebDownloader.Extra extra);

    /** path is null and throwable set when the download failed. */
    boolean onResult(String path, String url, Throwable throwable);
}
