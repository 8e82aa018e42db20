package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun log service SDK's ClientConfiguration: takes the client settings the
 * app sets. Logs are stored locally at once, so none of them changes how a log is kept.
 */
public class ClientConfiguration {
    public void setCachable(Boolean cachable) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }
}
