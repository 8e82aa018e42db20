package com.download.library;

import java.io.File;

/** Stand-in for the Downloader library (not served by any registry): what one download is about. */
public class Extra {
    protected String mUrl;
    protected File mFile;
    protected String mMimetype;
    protected boolean mUniquePath;
    protected boolean mForceDownload;

    public String getUrl() {
        return mUrl;
    }

    public File getFile() {
        return mFile;
    }

    public String getMimetype() {
        return mMimetype;
    }

    public boolean isUniquePath() {
        return mUniquePath;
    }

    public boolean isForceDownload() {
        return mForceDownload;
    }
}
