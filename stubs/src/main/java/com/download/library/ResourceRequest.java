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

    /** True: an existing file is not overwritten, a numbered name next to it is used instead. */
    public ResourceRequest setUniquePath(boolean uniquePath) {
        mTask.mUniquePath = uniquePath;
        return this;
    }

    public ResourceRequest setForceDownload(boolean forceDownload) {
        mTask.mForceDownload = forceDownload;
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
