package com.zenratra.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** The house SDK against the local ad server: an init the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FineSdkTest {

    @Before
    public void setUp() {
        LocalServer.start();
    }

    private static AdError init(HashMap<String, String> config) throws Exception {
        CompletableFuture<AdError> result = new CompletableFuture<>();
        FineSdk.getInstance().init(RuntimeEnvironment.getApplication(), config, new AdInitResultListener() {
            @Override
            public void onSuccess() {
                result.complete(null);
            }

            @Override
            public void onFailure(AdError adError) {
                result.complete(adError);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void failReplyReportsServerError() throws Exception {
        HashMap<String, String> config = new HashMap<>();
        config.put("appkey", "not-a-house-app");
        assertSame(AdError.SERVER_ERROR, init(config));
        assertFalse(FineSdk.getInstance().hasAd());
    }
}
