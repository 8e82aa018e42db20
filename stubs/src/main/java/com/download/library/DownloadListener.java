package com.download.library;

import android.net.Uri;

/** Stand-in for the Downloader library (not served by any registry): callbacks of one download, on the main thread. */
public interface DownloadListener {
    void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength,
                 Extra extra);

    void onProgress(String url, long downloaded, long length, long usedTime);

    /**
     * Always given a throwable: its message is "Download successful" on success, otherwise
     * "Download failed, cause: REASON". path is the target file either way.
     */
    boolean onResult(Throwable throwable, Uri path, String url, Extra extra);
}
