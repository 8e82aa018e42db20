package com.just.agentweb.download;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the AgentWeb library (not served by any registry): the WebView's download listener.
 * Each file link is fetched with HttpURLConnection on a background thread into the app's external
 * cache dir (cache dir when there is none), named after the url's last path segment; every
 * listener callback runs on the main thread. A failure's message reads
 * "Download failed \uff0c cause:REASON . ". The app's own cache dirs need no permission, so the
 * PermissionInterceptor is never asked.
 */
public class DefaultDownloadImpl implements android.webkit.DownloadListener {
    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final Activity mActivity;
    private final DownloadListener mDownloadListener;
    private final DownloadingListener mDownloadingListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DefaultDownloadImpl(Activity activity, DownloadListener downloadListener,
                                DownloadingListener downloadingListener) {
        mActivity = activity;
        mDownloadListener = downloadListener;
        mDownloadingListener = downloadingListener;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListener downloadListener,
                                             DownloadingListener downloadingListener,
                                             PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, downloadListener, downloadingListener);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        AgentWebDownloader.Extra extra = new AgentWebDownloader.Extra();
        if (mDownloadListener != null
                && mDownloadListener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
            return;
        }
        Task task = new Task(url, userAgent, contentLength, extra);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.begin();
        } else {
            mMainHandler.post(task::begin);
        }
    }

    private File targetFile(String url) {
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, name == null || name.isEmpty() ? "download" : name);
    }

    private final class Task implements DownloadingService, Runnable {
        private final String mUrl;
        private final String mUserAgent;
        private final long mContentLength;
        private final AgentWebDownloader.Extra mExtra;
        private volatile boolean mShutdown;
        private volatile HttpURLConnection mConnection;

        Task(String url, String userAgent, long contentLength, AgentWebDownloader.Extra extra) {
            mUrl = url;
            mUserAgent = userAgent;
            mContentLength = contentLength;
            mExtra = extra;
        }

        void begin() {
            if (mDownloadingListener != null) {
                mDownloadingListener.onBindService(mUrl, this);
            }
            new Thread(this, "agentweb-download").start();
        }

        @Override
        public boolean isShutdown() {
            return mShutdown;
        }

        @Override
        public void shutdownNow() {
            mShutdown = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            long start = System.nanoTime();
            File file = targetFile(mUrl);
            HttpURLConnection connection = null;
            boolean written = false;
            try {
                connection = (HttpURLConnection) new URL(mUrl).openConnection();
                mConnection = connection;
                connection.setConnectTimeout(mExtra.getConnectTimeOut());
                connection.setReadTimeout((int) Math.min(mExtra.getBlockMaxTime(), Integer.MAX_VALUE));
                if (mUserAgent != null) {
                    connection.setRequestProperty("User-Agent", mUserAgent);
                }
                int code = connection.getResponseCode();
                checkShutdown();
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
                long length = connection.getContentLengthLong();
                if (length < 0) {
                    length = mContentLength;
                }
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long loaded = 0;
                long lastReport = start;
                written = true;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        checkShutdown();
                        out.write(buffer, 0, read);
                        loaded += read;
                        long now = System.nanoTime();
                        if ((now - start) / 1_000_000L > mExtra.getDownloadTimeOut()) {
                            throw new IOException("Download timed out");
                        }
                        if (now - lastReport >= PROGRESS_INTERVAL_NANOS) {
                            lastReport = now;
                            reportProgress(loaded, length, start);
                        }
                    }
                }
                reportProgress(loaded, length, start);
                finish(file.getPath(), null);
            } catch (Exception e) {
                if (written) {
                    file.delete();
                }
                String cause = mShutdown ? "Shutdown" : e.getMessage();
                finish(null, new Exception("Download failed \uff0c cause:" + cause + " . ", e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void checkShutdown() throws IOException {
            if (mShutdown) {
                throw new IOException("Shutdown");
            }
        }

        private void reportProgress(long loaded, long length, long start) {
            long usedTime = (System.nanoTime() - start) / 1_000_000L;
            if (mDownloadingListener != null) {
                mMainHandler.post(() -> mDownloadingListener.onProgress(mUrl, loaded, length, usedTime));
            }
        }

        /** A failed download is told through onResult alone: the service unbinds only when done. */
        private void finish(String path, Throwable throwable) {
            mMainHandler.post(() -> {
                if (throwable == null && mDownloadingListener != null) {
                    mDownloadingListener.onUnbindService(mUrl, this);
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onResult(path, mUrl, throwable);
                }
            });
        }
    }
}
