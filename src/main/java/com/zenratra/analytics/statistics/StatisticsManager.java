/*
 * Serializes a log record's content to JSON and posts it to the service URL for its store, one
 * request per record. A record that fails in transport, or gets an answer outside 2xx, is handed
 * to EventScheduler together with its store. What EventScheduler keeps is the JSON text, not the
 * Log object. One shared instance serves all callers and holds no state of its own.
 */
package com.zenratra.analytics.statistics;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.model.Log;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import sdk.platform.analytics.storage.EventScheduler;

import java.io.IOException;

/**
 * Sends log records to the log service, each to its store (POST LOG_URL + store, the record's
 * fields as one JSON object). A record the service does not take is kept by EventScheduler.
 */
public class StatisticsManager {
    public static final String LOG_URL = "https://log-service.example/sls/";
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void track(String store, Log log) {
        send(store, JSON.toJSONString(log.GetContent()));
    }

    /** Posts record (a JSON object) to store. */
    public void send(final String store, final String record) {
        HttpHelper.post(LOG_URL + store, record, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                LogUtils.logError("Statistics send to " + store + " failed", e);
                EventScheduler.getInstance().add(store, record);
            }

            @Override
            public void onResponse(HttpResponse response) {
                // Integer division keeps only the hundreds digit. A 204 gives 2 and passes; a 404
                // gives 4 and the record is kept.
                if (response.code / 100 != 2) {
                    LogUtils.error("Statistics send to " + store + " answered " + response.code);
                    EventScheduler.getInstance().add(store, record);
                }
            }
        });
    }
}
