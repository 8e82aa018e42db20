package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Aliyun log service SDK's Log: one log entry as ordered key/value fields. */
public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return content;
    }
}
