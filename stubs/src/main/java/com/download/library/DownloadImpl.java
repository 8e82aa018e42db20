package com.download.library;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Downloader library (not served by any registry): runs downloads on background
 * threads, one per request, and cancels them by url.
 */
public final class DownloadImpl {
    private static final DownloadImpl sInstance = new DownloadImpl();

    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();

    private DownloadImpl() {
    }

    public static DownloadImpl getInstance() {
        return sInstance;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context);
    }

    /** Stops the running download of url, which then reports "Download failed, cause: cancelled"; false if none runs. */
    public boolean cancel(String url) {
        DownloadTask task = url == null ? null : mTasks.get(url);
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }

    void enqueue(DownloadTask task) {
        mTasks.put(task.mUrl, task);
        new Thread(task, "downloader").start();
    }

    void remove(DownloadTask task) {
        mTasks.remove(task.mUrl, task);
    }
}
