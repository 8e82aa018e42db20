package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Stand-in for the Downloader library (not served by any registry): fetches the url with
 * HttpURLConnection into the target file and posts the listener callbacks to the main thread.
 */
class DownloadTask extends Extra implements Runnable {
    private static final int CONNECT_TIMEOUT = 10_000;
    private static final int READ_TIMEOUT = 60_000;
    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    DownloadListener mDownloadListener;
    private volatile boolean mCancelled;
    private volatile HttpURLConnection mConnection;

    DownloadTask(Context context) {
        mContext = context;
    }

    void cancel() {
        mCancelled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        mFile = resolveFile();
        HttpURLConnection connection = null;
        boolean written = false;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            int code = connection.getResponseCode();
            checkCancelled();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            mMimetype = mimetype(connection.getContentType());
            long length = connection.getContentLengthLong();
            String contentDisposition = connection.getHeaderField("Content-Disposition");
            post(() -> mDownloadListener.onStart(mUrl, null, contentDisposition, mMimetype, length, this));
            File dir = mFile.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long downloaded = 0;
            long lastReport = start;
            written = true;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    checkCancelled();
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = System.nanoTime();
                    if (now - lastReport >= PROGRESS_INTERVAL_NANOS) {
                        lastReport = now;
                        reportProgress(downloaded, length, start);
                    }
                }
            }
            // Once finished, the length is what arrived when the server did not say.
            reportProgress(downloaded, length < 0 ? downloaded : length, start);
            finish(new Exception("Download successful"));
        } catch (Exception e) {
            if (written) {
                mFile.delete();
            }
            String cause = mCancelled ? "cancelled" : e.getMessage();
            finish(new Exception("Download failed, cause: " + cause, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File resolveFile() {
        File file = mFile;
        if (file == null) {
            File dir = mContext.getExternalCacheDir();
            if (dir == null) {
                dir = mContext.getCacheDir();
            }
            String name = Uri.parse(mUrl).getLastPathSegment();
            file = new File(dir, name == null || name.isEmpty() ? "download" : name);
        }
        return file;
    }

    private String mimetype(String contentType) {
        if (contentType != null && !contentType.isEmpty()) {
            int semicolon = contentType.indexOf(';');
            return (semicolon < 0 ? contentType : contentType.substring(0, semicolon)).trim();
        }
        String name = mFile.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "application/octet-stream" : type;
    }

    private void checkCancelled() throws IOException {
        if (mCancelled) {
            throw new IOException("cancelled");
        }
    }

    private void reportProgress(long downloaded, long length, long start) {
        long usedTime = (System.nanoTime() - start) / 1_000_000L;
        post(() -> mDownloadListener.onProgress(mUrl, downloaded, length, usedTime));
    }

    private void finish(Throwable throwable) {
        DownloadImpl.getInstance().remove(this);
        Uri path = Uri.fromFile(mFile);
        post(() -> mDownloadListener.onResult(throwable, path, mUrl, this));
    }

    private void post(Runnable runnable) {
        if (mDownloadListener != null) {
            mMainHandler.post(runnable);
        }
    }
}
