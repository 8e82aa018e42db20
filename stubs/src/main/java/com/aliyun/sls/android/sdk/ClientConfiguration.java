package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun log service SDK's ClientConfiguration: holds the client settings the
 * app sets. Logs are stored locally at once, so none of them changes how a log is kept.
 */
public class ClientConfiguration {
    private boolean cachable;
    private int maxErrorRetry;
    private int maxConcurrentRequest;

    public void setCachable(Boolean cachable) {
        this.cachable = cachable;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }
}
