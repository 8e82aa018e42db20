package com.aliyun.sls.android.sdk.request;

import com.aliyun.sls.android.sdk.model.LogGroup;

/** Stand-in for the Aliyun log service SDK's PostLogRequest: a log group for a project's log store. */
public class PostLogRequest {
    private final String project;
    private final String logStoreName;
    private final LogGroup logGroup;

    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        this.project = project;
        this.logStoreName = logStoreName;
        this.logGroup = logGroup;
    }

    public String getProject() {
        return project;
    }

    public String getLogStoreName() {
        return logStoreName;
    }

    public LogGroup getLogGroup() {
        return logGroup;
    }
}
