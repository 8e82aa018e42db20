package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

/**
 * Stand-in for the Aliyun log service SDK's LOGClient: nothing is sent to the endpoint; each
 * posted log is written to the local database of {@link SLSDatabaseManager}, in the calling
 * thread, before the callback is told the outcome.
 */
public class LOGClient {
    private final String endpoint;

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.endpoint = endpoint;
    }

    public void asyncPostLog(PostLogRequest request,
                             CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (isBlank(request.getProject()) || isBlank(request.getLogStoreName())) {
            throw new LogException("project and log store must be given");
        }
        try {
            SLSDatabaseManager.getInstance().insert(endpoint, request);
        } catch (LogException e) {
            callback.onFailure(request, e);
            return;
        }
        callback.onSuccess(request, new PostLogResult());
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
