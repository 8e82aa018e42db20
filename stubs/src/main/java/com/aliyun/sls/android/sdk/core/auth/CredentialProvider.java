package com.aliyun.sls.android.sdk.core.auth;

/** Stand-in for the Aliyun log service SDK's CredentialProvider: the credentials of a client. */
public abstract class CredentialProvider {
}
