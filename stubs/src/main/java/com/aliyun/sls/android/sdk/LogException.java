package com.aliyun.sls.android.sdk;

/** Stand-in for the Aliyun log service SDK's LogException: a log could not be posted. */
public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
