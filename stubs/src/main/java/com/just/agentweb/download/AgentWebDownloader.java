package com.just.agentweb.download;

/** Stand-in for the AgentWeb library (not served by any registry): options of one WebView download. */
public interface AgentWebDownloader {

    /** Handed to DownloadListener.onStart so the app can tune the download; setters chain. */
    class Extra {
        private boolean mOpenBreakPointDownload = true;
        private int mIcon;
        private int mConnectTimeOut = 10_000;
        private long mBlockMaxTime = 60_000L;
        private long mDownloadTimeOut = Long.MAX_VALUE;
        private boolean mEnableIndicator;
        private boolean mAutoOpen;
        private boolean mForceDownload;

        public Extra setOpenBreakPointDownload(boolean openBreakPointDownload) {
            mOpenBreakPointDownload = openBreakPointDownload;
            return this;
        }

        public Extra setIcon(int icon) {
            mIcon = icon;
            return this;
        }

        /** Milliseconds allowed for connecting. */
        public Extra setConnectTimeOut(int connectTimeOut) {
            mConnectTimeOut = connectTimeOut;
            return this;
        }

        /** Milliseconds a single read may block. */
        public Extra setBlockMaxTime(long blockMaxTime) {
            mBlockMaxTime = blockMaxTime;
            return this;
        }

        /** Milliseconds the whole download may take. */
        public Extra setDownloadTimeOut(long downloadTimeOut) {
            mDownloadTimeOut = downloadTimeOut;
            return this;
        }

        public Extra setEnableIndicator(boolean enableIndicator) {
            mEnableIndicator = enableIndicator;
            return this;
        }

        public Extra setAutoOpen(boolean autoOpen) {
            mAutoOpen = autoOpen;
            return this;
        }

        public Extra setForceDownload(boolean forceDownload) {
            mForceDownload = forceDownload;
            return this;
        }

        public boolean isOpenBreakPointDownload() {
            return mOpenBreakPointDownload;
        }

        public int getIcon() {
            return mIcon;
        }

        public int getConnectTimeOut() {
            return mConnectTimeOut;
        }

        public long getBlockMaxTime() {
            return mBlockMaxTime;
        }

        public long getDownloadTimeOut() {
            return mDownloadTimeOut;
        }

        public boolean isEnableIndicator() {
            return mEnableIndicator;
        }

        public boolean isAutoOpen() {
            return mAutoOpen;
        }

        public boolean isForceDownload() {
            return mForceDownload;
        }
    }
}
