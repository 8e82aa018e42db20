package com.download.library;

import android.content.Context;

import java.io.File;

/** Stand-in for the Downloader library (not served by any registry): builds one download. */
public class ResourceRequest {
    private final DownloadTask mTask;

    ResourceRequest(Context context) {
        mTask = new DownloadTask(context);
    }

    /** The file to write; without one the url's file name in the app's external cache dir is used. */
    public ResourceRequest target(File file) {
        mTask.mFile = file;
        return this;
    }

    /** The stand-in always overwrites the target file. */
    public ResourceRequest setUniquePath(boolean uniquePath) {
        return this;
    }

    /** The stand-in always downloads, on any network. */
    public ResourceRequest setForceDownload(boolean forceDownload) {
        return this;
    }

    public ResourceRequest url(String url) {
        mTask.mUrl = url;
        return this;
    }

    public void enqueue(DownloadListener downloadListener) {
        mTask.mDownloadListener = downloadListener;
        DownloadImpl.getInstance().enqueue(mTask);
    }
}
