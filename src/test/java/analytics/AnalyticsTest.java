/*
 * Robolectric tests that start LocalServer, drive the Analytics entry points with BaseApplication
 * as the app, and read back the records the server received, keyed by their "logstore" field. One
 * test checks the fields of a self-ad click, a push event and an active-time span. The other stops
 * the server so a record ends up in the SQLite queue, restarts it, and expects the record to
 * arrive after setupStorage.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.DatabaseUtils;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import localserver.LocalServer;
import sdk.platform.analytics.storage.InvalidTokenException;
import sdk.platform.analytics.storage.database.DatabaseSetup;

/** Analytics' records (self ads, push, active time) as the local log service receives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AnalyticsTest {

    /** The records received so far, by store. */
    private static Map<String, Map<String, String>> byStore(LocalServer server, int count) throws Exception {
        // Keyed by logstore, so a later record of the same store replaces an earlier one. Callers
        // wait for one record per store.
        Map<String, Map<String, String>> records = new HashMap<>();
        for (Map<String, String> record : server.awaitEvents(count, 10000)) {
            records.put(record.get("logstore"), record);
        }
        return records;
    }

    @Test
    public void selfAdPushAndActiveTimeRecordsReachTheLogService() throws Exception {
        LocalServer server = LocalServer.start();
        // Drops any records already held, so the three awaited below come from this test.
        server.clearEvents();
        Context app = RuntimeEnvironment.getApplication();
        Analytics.initialize(app);
        Analytics.setupStorage();
        Analytics.trackSelfEvent("banner", "p.png", "click", "", "com.x", null, "fineadboost");
        Analytics.trackEvent("app_msg_push", Collections.singletonMap("etype", "3"));
        // An empty event name must throw the checked InvalidTokenException.
        assertThrows(InvalidTokenException.class, () -> Analytics.trackEvent("", null));
        // initActiveTime alone switches active time on: a foreground span is reported.
        Analytics.initActiveTime(app, true);
        Analytics.onCreate(app);
        Analytics.onResume(app);
        // onResume and onPause run back to back, so the span is under a second and its
        // _active_time below is "0".
        Analytics.onPause(app);

        // Expects three records: adb_info from the self-ad click, app_msg_push, and active_time.
        Map<String, Map<String, String>> records = byStore(server, 3);
        Map<String, String> self = records.get("adb_info");
        assertEquals("2", self.get("_adtype"));
        assertEquals("2", self.get("_etype"));
        assertEquals("0", self.get("_page"));
        assertEquals("p.png", self.get("_pic"));
        assertEquals("", self.get("_ad_pubid"));
        assertEquals("3", records.get("app_msg_push").get("etype"));
        Map<String, String> active = records.get("active_time");
        assertEquals("0", active.get("_active_time"));
        // Built the same way SessionTracker formats the day: yyyy-MM-dd in Locale.US.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), active.get("_active_date"));
    }

    @Test
    public void aRecordTheServiceMissedIsSentOnTheNextFlush() throws Exception {
        LocalServer server = LocalServer.start();
        Analytics.initialize(RuntimeEnvironment.getApplication());
        // Stopped after initialize so the send that follows fails and the record has to be queued.
        server.stop();
        try {
            Analytics.trackGoogleEvent("google-play", "organic", null, null, null);
            // Polls up to 100 times at 50 ms, about 5 seconds, until the queue table holds a row.
            for (int i = 0; i < 100 && DatabaseUtils.queryNumEntries(DatabaseSetup.database(), "queue") == 0; i++) {
                Thread.sleep(50);
            }
        } finally {
            // Restarted in finally so later code and tests still have a server even if the wait
            // above fails.
            server = LocalServer.start();
        }
        // Cleared before setupStorage so the single record awaited is the re-sent one.
        server.clearEvents();
        Analytics.setupStorage();
        Map<String, String> record = byStore(server, 1).get("google_source");
        assertEquals("google-play", record.get("_utm_source"));
        assertEquals("organic", record.get("_utm_medium"));
    }
}
