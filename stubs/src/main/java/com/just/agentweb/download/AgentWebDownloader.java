package com.just.agentweb.download;

/** Stand-in for the AgentWeb library (not served by any registry): options of one WebView download. */
public interface AgentWebDownloader {

    /**
     * Handed to DownloadListener.onStart so the app can tune the download; setters chain. The
     * stand-in keeps the time limits; it shows no notification and opens nothing itself.
     */
    class Extra {
        private int mConnectTimeOut = 10_000;
        private long mBlockMaxTime = 60_000L;
        private long mDownloadTimeOut = Long.MAX_VALUE;

        public Extra setOpenBreakPointDownload(boolean openBreakPointDownload) {
            return this;
        }

        public Extra setIcon(int icon) {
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
            return this;
        }

        public Extra setAutoOpen(boolean autoOpen) {
            return this;
        }

        public Extra setForceDownload(boolean forceDownload) {
            return this;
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
    }
}
