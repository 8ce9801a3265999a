/*
 * Robolectric tests of EventDataSdk against one LocalServer, shared by the whole class and emptied
 * before each test. The application is GameApplication, whose start is expected to fetch server
 * time and the exchange-rate table. Each test tracks events and reads back what reached the
 * server, matched by event_name, checking the fields the SDK adds: counters, the sign, dollar
 * amounts, stay times, day counts, and the SQLite queue used while the server or network is down.
 * Tests that change shared state (server, clock, time zone, TimeHelper fields) restore it in
 * finally.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import app.event.EventDataManager;
import app.event.db.DBManager;
import com.velrevel.zombie.clash.idle.strategy.GameApplication;
import localserver.LocalServer;
import stats.util.TimeHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The app's start (GameApplication from the manifest) and the events the game tracks. */
@RunWith(RobolectricTestRunner.class)
public class EventDataTest {
    /**
     * Static so one server serves every test; it is started once in startServer.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start();
    }

    @Before
    public void clearEvents() {
        // Clearing before each test means tests that count events count only their own. Tests that
        // check a second step clear again in the middle.
        server.clearEvents();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, and stops as soon as the condition
        // holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // Asserting after the loop turns a timeout into a test failure instead of a silent pass.
        assertTrue(condition.getAsBoolean());
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments come in key, value pairs: map("a", "1", "b", "2") gives {a=1, b=2}. An odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Waits for count events of that name to reach the server and returns them. */
    private static List<Map<String, String>> receivedAll(String eventName, int count) throws InterruptedException {
        List<Map<String, String>> named = new ArrayList<>();
        for (int i = 0; i < 100 && named.size() < count; i++) {
            // The list is rebuilt from all server events on every pass, and the first pass does
            // not sleep.
            Thread.sleep(i == 0 ? 0 : 100);
            named.clear();
            for (Map<String, String> e : server.events()) {
                if (eventName.equals(e.get("event_name"))) {
                    named.add(e);
                }
            }
        }
        // Also fails when more than count events of that name arrived.
        assertEquals(count, named.size());
        return named;
    }

    private static Map<String, String> received(String eventName, int count) throws InterruptedException {
        // count is the number of events of any name to wait for, so it includes the other events
        // the test sent. For example, received("resget", 2) also covers the shopenter before it.
        List<Map<String, String>> events = server.awaitEvents(count, 10000);
        for (Map<String, String> e : events) {
            if (eventName.equals(e.get("event_name"))) {
                return e;
            }
        }
        throw new AssertionError(eventName + " not among " + events);
    }

    @Test
    public void appStartSyncsServerTimeAndRates() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // The server time and the stored rate table both come from requests made at start, so the
        // test waits for both.
        waitFor(() -> TimeHelper.getServerTime() > 0
                && EventDataManager.sharedPrefs.getString("REQUEST_RATE") != null);
        // Server time is in seconds and must lie within 60 of the device clock.
        assertEquals(new Date().getTime() / 1000, TimeHelper.getServerTime(), 60);
        // The stored table is expected to begin with USD at 1 and EUR at 0.92, the rates that the
        // conversion tests below rely on.
        assertTrue(EventDataManager.sharedPrefs.getString("REQUEST_RATE").startsWith("USD:1;EUR:0.92;"));
    }

    @Test
    public void trackedEventReachesServerSignedWithItsManagersFields() throws Exception {
        EventDataSdk.trackEvent("levelenter", map("model", "main", "level_id", "3"));
        Map<String, String> e = received("levelenter", 1);
        // current_level is model and level_id joined by ':'. This is the first levelenter at that
        // level, so level_event_count is "1". A direct send has send_type "0", while the queued
        // event below arrives with "1".
        assertEquals("main:3", e.get("current_level"));
        assertEquals("1", e.get("level_event_count"));
        assertEquals("0", e.get("send_type"));
        assertEquals("zc-house-7f3a2b", e.get("appkey"));
        // The sign is the MD5 of appkey, event_time and the "none" field concatenated as strings.
        // %032x writes it as lowercase hex padded with zeros to 32 digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (e.get("appkey") + e.get("event_time") + e.get("none")).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), e.get("sign"));
    }

    @Test
    public void eventWaitsInSqliteWhileServerIsDownAndIsSentWhenItIsBack() throws Exception {
        // Stopping the server makes the send fail, so the event stays in SQLite.
        server.stop();
        try {
            EventDataSdk.trackEvent("rate", map("event_page", "settings"));
            // Exactly one unsent row is expected: the rate event.
            waitFor(() -> DBManager.getUnsentCount() == 1);
        } finally {
            // Restarted in finally so later tests still find a server.
            LocalServer.start();
        }
        // A new event is tracked once the server is back. The queued rate is then expected among
        // the next two events with send_type "1".
        EventDataSdk.trackEvent("share", map());
        assertEquals("1", received("rate", 2).get("send_type"));
        // The queue must end up empty once the re-send has gone through.
        waitFor(() -> DBManager.getUnsentCount() == 0);
    }

    // Rules the jobs rest on.

    @Test
    public void offlineEventIsQueuedAndSentWhenTheNetworkReturns() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A fake Network with id 1. NetworkRequestCallback ignores which network it is given.
        Network network = ShadowNetwork.newInstance(1);
        try {
            // Calls onLost on every callback registered with the shadow ConnectivityManager, so
            // the tracked event is expected to be queued instead of sent.
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onLost(network);
            }
            EventDataSdk.trackEvent("follow", map());
            // There is no wait, so the event must already be queued when trackEvent returns, and
            // nothing may have reached the server.
            assertEquals(1, DBManager.getUnsentCount());
            assertTrue(server.events().isEmpty());
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                // Reporting the network as available again is expected to send the queued follow
                // event.
                cb.onAvailable(network);
            }
            received("follow", 1);
        } finally {
            // The activity is taken through pause, stop and destroy even when an assertion fails.
            activity.pause().stop().destroy();
        }
    }

    @Test
    public void shopStayTimeCountsFromShopEnter() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        EventDataSdk.trackEvent("shopenter", map("event_gotopage", "shop"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        EventDataSdk.trackEvent("resget", map("event_page", "shop"));
        // Only the 60 seconds between shopenter and resget count; the 10 seconds before shopenter
        // do not. received waits for both events.
        assertEquals("60", received("resget", 2).get("shop_stay_time"));
    }

    @Test
    public void purchaseIsConvertedToDollarsAtTheServersRate() throws Exception {
        waitFor(() -> EventDataManager.sharedPrefs.getString("REQUEST_RATE") != null);
        // EUR is at 0.92 per dollar, and the price is taken in millionths: 9200000 / 1000000 = 9.2
        // EUR, and 9.2 / 0.92 = 10 dollars.
        EventDataSdk.trackEvent("shoppurchase", map("purchase_price", "9200000",
                "purchase_currency", "EUR", "purchase_handle", "success"));
        assertEquals(10.0, Double.parseDouble(received("shoppurchase", 1).get("dollar")), 1e-9);
    }

    // Resources, shop and day counts across events and runs.

    @Test
    public void resourceTotalsStoredInAnEarlierRunAreReportedWhenUseExceedsThem() throws Exception {
        // Seeds the stored totals as an earlier run would leave them, using the exact keys, odd
        // spellings included.
        EventDataManager.sharedPrefs.putInt("resGetTotalDiamond_diamond", 10);
        EventDataManager.sharedPrefs.putInt("resGetTotalExperience_experience", 20);
        EventDataManager.sharedPrefs.putInt("resGetTotalCurrency_Currency", 30);
        EventDataManager.sharedPrefs.putInt("resGetTotalCoins_coins", 40);
        for (String type : new String[] {"diamond", "experience", "currency", "coins"}) {
            // Each use of 999 is more than the stored total. Every one of the four events is
            // expected to report all four totals as seeded.
            EventDataSdk.trackEvent("resuse", map("res_type", type, "res_handle", "use", type, "999"));
        }
        for (Map<String, String> e : receivedAll("resuse", 4)) {
            assertEquals("10", e.get("total_diamond"));
            assertEquals("20", e.get("total_experience"));
            assertEquals("30", e.get("total_currency"));
            assertEquals("40", e.get("total_coins"));
        }
    }

    @Test
    public void currencySpendIsAddedToTheConsumption() throws Exception {
        // Reads the stored amount first so the check holds whatever earlier tests spent. A stored
        // 12 means "currency:17" must be one of the ';'-separated entries.
        int before = EventDataManager.sharedPrefs.getInt("currency", 0);
        EventDataSdk.trackEvent("resuse", map("res_type", "currency", "res_handle", "use", "currency", "5"));
        String consumption = received("resuse", 1).get("res_consumption");
        // The consumption string is the assertion's message, so a failure shows what was received.
        assertTrue(consumption, Arrays.asList(consumption.split(";")).contains("currency:" + (before + 5)));
    }

    @Test
    public void purchaseInACurrencyWithoutARateIsNotConvertedAtTheLastOnesRate() throws Exception {
        waitFor(() -> EventDataManager.sharedPrefs.getString("REQUEST_RATE") != null);
        EventDataSdk.trackEvent("shoppurchase", map("purchase_price", "9200000",
                "purchase_currency", "EUR", "purchase_handle", "success"));
        // KRW has no rate in the table, so the 5000000 is expected as 5.0, only scaled from
        // millionths, and not converted at the EUR rate tracked just before.
        EventDataSdk.trackEvent("shoppurchase", map("purchase_price", "5000000",
                "purchase_currency", "KRW", "purchase_handle", "success"));
        for (Map<String, String> e : receivedAll("shoppurchase", 2)) {
            // Events are matched by currency because the order of arrival is not fixed.
            double dollar = e.get("purchase_currency").equals("EUR") ? 10.0 : 5.0;
            assertEquals(dollar, Double.parseDouble(e.get("dollar")), 1e-9);
        }
    }

    @Test
    public void pauseResultCarriesShopStayTimeOnlyWhenItLeadsToTheShop() throws Exception {
        EventDataSdk.trackEvent("levelpauseresult", map("event_gotopage", "shop"));
        assertNotNull(received("levelpauseresult", 1).get("shop_stay_time"));
        // Cleared so the next received sees only the second pause result.
        server.clearEvents();
        EventDataSdk.trackEvent("levelpauseresult", map("event_gotopage", "main"));
        // With "main" the field is absent, not empty.
        assertNull(received("levelpauseresult", 1).get("shop_stay_time"));
    }

    @Test
    public void consecutiveDaysGoOnAcrossTheEndOfAMonth() throws Exception {
        waitFor(() -> TimeHelper.getServerTime() > 0);
        // Saved so the finally block can restore them for later tests.
        long launchTime = TimeHelper.launchTime;
        long launchElapsed = TimeHelper.launchElapsed;
        Calendar lastOfJanuary = Calendar.getInstance();
        // The last day of January in a far year, so one day later falls on the first of February.
        // Milliseconds are left as they are, which does not matter once divided by 1000.
        lastOfJanuary.set(2100, Calendar.JANUARY, 31, 12, 0, 0);
        try {
            TimeHelper.launchTime = lastOfJanuary.getTimeInMillis() / 1000;
            // Set together so that launchTime and launchElapsed describe the same moment.
            TimeHelper.launchElapsed = TimeHelper.getElapsedSeconds();
            EventDataSdk.trackEvent("launch", map());
            int days = Integer.parseInt(received("launch", 1).get("continue_use_day"));
            server.clearEvents();
            // One day later, across the month boundary, continue_use_day must rise by exactly one.
            ShadowSystemClock.advanceBy(Duration.ofDays(1));
            EventDataSdk.trackEvent("launch", map());
            assertEquals(days + 1, Integer.parseInt(received("launch", 1).get("continue_use_day")));
        } finally {
            TimeHelper.launchTime = launchTime;
            TimeHelper.launchElapsed = launchElapsed;
        }
    }

    @Test
    public void eachLevelCountsItsDayFromOneOnANewDay() throws Exception {
        // The start's time sync parses its answer in the zone of that moment: let it end first.
        waitFor(() -> TimeHelper.getServerTime() > 0);
        // The default zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            // Two different levels, so each level's own day count is checked.
            EventDataSdk.trackEvent("share", map("model", "main", "level_id", "1"));
            EventDataSdk.trackEvent("share", map("model", "main", "level_id", "2"));
            receivedAll("share", 2);
            // Cleared so that receivedAll counts only the two events sent under the new zone.
            server.clearEvents();
            // 26 hours east: the calendar is a day or two later.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            EventDataSdk.trackEvent("share", map("model", "main", "level_id", "1"));
            EventDataSdk.trackEvent("share", map("model", "main", "level_id", "2"));
            for (Map<String, String> e : receivedAll("share", 2)) {
                // Under the later calendar date both levels are on a new day, so each count starts
                // again at 1.
                assertEquals("1", e.get("level_day_event_count"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void sdkReleasedASecondTimeDoesNotCrash() {
        // Each UnityPlayerActivity's destroy releases the SDK; a second activity of the same
        // process releases it again.
        EventDataSdk.release();
        // Passes as long as neither call throws; there is nothing to assert.
        EventDataSdk.release();
    }
}
