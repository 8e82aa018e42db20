package com.just.agentweb.download;

/** Stand-in for the AgentWeb library (not served by any registry): handle on a running download. */
public interface DownloadingService {
    boolean isShutdown();

    /** Stops the download; it then reports a failure whose cause is "Shutdown". */
    void shutdownNow();
}
