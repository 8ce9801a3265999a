/*
 * Checks the geo lookup end to end against the local server. A first call with no stored update
 * time fetches the country and stores it in preferences and in PluginConfig. Because checkEu is
 * set, an EU answer also turns both ad flags off. A second call within the interval must finish
 * from the stored values, which the test proves by stopping the server first. Backdating the
 * stored update time forces a fresh lookup, and a non-EU answer turns the ads back on.
 */
package app.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** The geo lookup against the local server's /geo, its EU ad gate and its update interval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GeoUpdaterTest {

    /**
     * Turns updateGeo's callback into a future. A caller can wait on it, or check isDone at once
     * to see whether the callback already ran inside the call.
     */
    private static CompletableFuture<Void> update() {
        CompletableFuture<Void> done = new CompletableFuture<>();
        GeoUpdater.updateGeo(() -> done.complete(null));
        return done;
    }

    @Test
    public void lookupStoresGeoAndGatesAdsInTheEuUntilTheIntervalPasses() throws Exception {
        LocalServer server = LocalServer.start();
        PrefStore prefs = PluginHost.preferences;
        // Removing the stored time makes the first call ask the server instead of reusing geo left
        // by an earlier test.
        prefs.remove("geo_last_update_time");
        PluginConfig.checkEu = true;
        PluginConfig.isEu = 0;
        server.setCountry("DE");
        update().get(10, TimeUnit.SECONDS);
        assertEquals("DE", prefs.getString("geo_cty"));
        assertEquals("49", prefs.getString("geo_areacode"));
        assertEquals("127.0.0.1", prefs.getString("ip"));
        assertEquals(1, prefs.getInt("is_eu"));
        assertEquals("DE", PluginConfig.country);
        assertEquals("127.0.0.1", PluginConfig.ip);
        assertEquals(1, PluginConfig.isEu);
        assertFalse(PluginConfig.normalAdAllowed || PluginConfig.launchAdAllowed);

        // Within the interval the stored geo answers without asking the server.
        server.stop();
        try {
            // There is no wait here, so the callback must have run before updateGeo returned. With
            // the server stopped, only the stored geo can do that.
            assertTrue(update().isDone());
        } finally {
            server = LocalServer.start();
        }

        // Once the interval has passed it asks again; outside the EU the ads are back on.
        prefs.putLong("geo_last_update_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        // The update time was just set back 8 * 24 * 3600 * 1000L = 691,200,000 ms, eight days,
        // which the test takes to be past the interval. The trailing L makes the last multiply a
        // long one.
        server.setCountry("GB");
        try {
            update().get(10, TimeUnit.SECONDS);
        } finally {
            // Resetting the country in finally keeps GB from reaching later tests that share the
            // server.
            server.setCountry(null);
        }
        assertEquals("GB", prefs.getString("geo_cty"));
        assertEquals(0, PluginConfig.isEu);
        assertTrue(PluginConfig.normalAdAllowed && PluginConfig.launchAdAllowed);
    }
}
