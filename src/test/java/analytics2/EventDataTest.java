package analytics2;

import static org.junit.Assert.assertEquals;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The app's start (GameApplication from the manifest) and the events the game tracks. */
@RunWith(RobolectricTestRunner.class)
public class EventDataTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start();
    }

    @Before
    public void clearEvents() {
        server.clearEvents();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> received(String eventName, int count) throws InterruptedException {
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
        waitFor(() -> TimeHelper.getServerTime() > 0
                && EventDataManager.sharedPrefs.getString("REQUEST_RATE") != null);
        assertEquals(new Date().getTime() / 1000, TimeHelper.getServerTime(), 60);
        assertTrue(EventDataManager.sharedPrefs.getString("REQUEST_RATE").startsWith("USD:1;EUR:0.92;"));
    }

    @Test
    public void trackedEventReachesServerSignedWithItsManagersFields() throws Exception {
        EventDataSdk.trackEvent("levelenter", map("model", "main", "level_id", "3"));
        Map<String, String> e = received("levelenter", 1);
        assertEquals("main:3", e.get("current_level"));
        assertEquals("1", e.get("level_event_count"));
        assertEquals("0", e.get("send_type"));
        assertEquals("zc-house-7f3a2b", e.get("appkey"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (e.get("appkey") + e.get("event_time") + e.get("none")).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), e.get("sign"));
    }

    @Test
    public void eventWaitsInSqliteWhileServerIsDownAndIsSentWhenItIsBack() throws Exception {
        server.stop();
        try {
            EventDataSdk.trackEvent("rate", map("event_page", "settings"));
            waitFor(() -> DBManager.getUnsentCount() == 1);
        } finally {
            LocalServer.start();
        }
        EventDataSdk.trackEvent("share", map());
        assertEquals("1", received("rate", 2).get("send_type"));
        waitFor(() -> DBManager.getUnsentCount() == 0);
    }

    // Rules the jobs rest on.

    @Test
    public void offlineEventIsQueuedAndSentWhenTheNetworkReturns() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1);
        try {
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onLost(network);
            }
            EventDataSdk.trackEvent("follow", map());
            assertEquals(1, DBManager.getUnsentCount());
            assertTrue(server.events().isEmpty());
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onAvailable(network);
            }
            received("follow", 1);
        } finally {
            activity.pause().stop().destroy();
        }
    }

    @Test
    public void shopStayTimeCountsFromShopEnter() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        EventDataSdk.trackEvent("shopenter", map("event_gotopage", "shop"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        EventDataSdk.trackEvent("resget", map("event_page", "shop"));
        assertEquals("60", received("resget", 2).get("shop_stay_time"));
    }

    @Test
    public void purchaseIsConvertedToDollarsAtTheServersRate() throws Exception {
        waitFor(() -> EventDataManager.sharedPrefs.getString("REQUEST_RATE") != null);
        EventDataSdk.trackEvent("shoppurchase", map("purchase_price", "9200000",
                "purchase_currency", "EUR", "purchase_handle", "success"));
        assertEquals(10.0, Double.parseDouble(received("shoppurchase", 1).get("dollar")), 1e-9);
    }
}
