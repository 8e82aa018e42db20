package com.aliyun.sls.android.sdk.result;

/** Stand-in for the Aliyun log service SDK's PostLogResult: how many logs were stored. */
public class PostLogResult {
    private final int storedCount;

    public PostLogResult(int storedCount) {
        this.storedCount = storedCount;
    }

    public int getStoredCount() {
        return storedCount;
    }
}
