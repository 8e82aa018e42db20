package com.aliyun.sls.android.sdk.core.auth;

/**
 * Stand-in for the Aliyun log service SDK's plain access-key credentials. The local log store
 * signs nothing, so the keys are only kept.
 */
public class PlainTextAKSKCredentialProvider extends CredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
