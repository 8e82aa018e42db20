package com.aliyun.sls.android.sdk.core.auth;

/**
 * Stand-in for the Aliyun log service SDK's plain access-key credentials. The local log store
 * signs nothing, so the keys are not used.
 */
public class PlainTextAKSKCredentialProvider extends CredentialProvider {
    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
