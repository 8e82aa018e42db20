package com.download.library;

import java.io.File;

/** Stand-in for the Downloader library (not served by any registry): what one download is about. */
public class Extra {
    protected String mUrl;
    protected File mFile;
    protected String mMimetype;
}
