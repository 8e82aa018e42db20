package com.aliyun.sls.android.sdk.result;

/** Stand-in for the Aliyun log service SDK's PostLogResult: handed on when a log group was stored. */
public class PostLogResult {
}
