/*
 * Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.model.Log: one log record,
 * a bag of key/value fields in the order they were put.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> content = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, Object> GetContent() {
        return content;
    }
}
