/*
 * Drives the first-launch policy dialog through its views: it follows the policy link, picks a
 * birth month and year in the date dialog, then confirms. It then relaunches twice. Each launch
 * resets the static fields a new process would start with but keeps preferences, and the test
 * checks that the stored answer, age and child flag come back and reach AdMob and AppLovin. Every
 * launch waits for Unity's onEnd message and every ad check waits for AdMob's child tag, so steps
 * must run launch, then awaitAds, then the asserts.
 */
package com.velrevel.zombie.clash.idle.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.UnityPlayer;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobSDK;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin.ApplovinSDK;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The player's policy answer: the dialog of a first launch, and what later launches start the networks with. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * A copy-on-write list, so await can stream the messages while the receiver adds one without a
     * ConcurrentModificationException.
     */
    private final List<String> toUnity = new CopyOnWriteArrayList<>();
    private ActivityController<UnityPlayerActivity> host;

    /**
     * Polls up to 1000 rounds, each sleeping 10 ms and then running the main looper, so about ten
     * seconds of sleep in all. The failure message lists every message Unity received.
     */
    private void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what + " " + toUnity, done.getAsBoolean());
    }

    /** A launch in a new process (the old one is killed in the background): what only lives in memory is back at its start value. */
    private void launch() throws InterruptedException {
        if (host != null) {
            // The old activity is paused and stopped but not destroyed, as when a process is
            // killed in the background.
            host.pause().stop();
        }
        PluginConfig.configUpdated = false;
        PluginConfig.agePolicy = true;
        PluginConfig.consentChecked = false;
        PluginConfig.consentGiven = false;
        PluginConfig.userAge = 0;
        Constant.childDirected = false;
        AdMobSDK.isAdmobSDKInit = false;
        ApplovinSDK.ApplovinSDKInitialized = false;
        // Tag -1 is the unset value that awaitAds waits to see replaced. Without this reset, the
        // tag from the earlier launch would end that wait at once.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(-1).build());
        toUnity.clear();
        UnityPlayer.receiver = (object, method, message) -> toUnity.add(message);
        host = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        await("init ended", () -> toUnity.stream().anyMatch(m -> m.contains("onEnd")));
    }

    /** The ads start: AdMob's own start, and AppLovin's, which its adapters' first load makes. */
    private void awaitAds() throws InterruptedException {
        // The wait ends once the app has set AdMob's child tag to 0 or more, which happens while
        // it starts AdMob.
        await("AdMob started", () -> MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() >= 0);
        ApplovinSDK.initAd();
    }

    /**
     * Searches depth-first and returns the first match in child order. A null text matches any
     * view of the type; otherwise the view's text must start with it. A non-null text therefore
     * only works with TextView types, or the cast fails.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAnswerAgeAndChildSettingHoldOnLaterLaunches() throws InterruptedException {
        LocalServer.start();
        launch();
        ShadowLooper.idleMainLooper();
        View policy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView link = find(policy, TextView.class, "Please read");
        Spanned text = (Spanned) link.getText();
        // Clicking the first clickable span in the link text must open the policy page as a VIEW
        // intent.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://privacy.example/policy", opened.getDataString());

        find(policy, TextView.class, "MM/YYYY").performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The pickers' shared parent holds the month picker first and the year picker second. The
        // values set are index + 1, which assumes each picker counts from 1 in the order of
        // monthList and yearList: if "6" sat at index 5, the month picker would get 6.
        ViewGroup pickers = (ViewGroup) find(dates.getWindow().getDecorView(), NumberPicker.class, null).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(AdManager.getInstance().monthList.indexOf("6") + 1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(AdManager.getInstance().yearList.indexOf("1996") + 1);
        find(dates.getWindow().getDecorView(), Button.class, "OK").performClick();
        find(policy, Button.class, "Confirm").performClick();
        UnityPlayerActivity.isChildFacebook(true);
        awaitAds();
        int age = PluginConfig.userAge;
        assertTrue(age >= 30);
        assertEquals(0, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(host.get()));

        launch();
        awaitAds();
        // The date dialog is still the latest one, so the second launch showed no policy dialog.
        assertSame("no dialog", dates, ShadowDialog.getLatestDialog());
        assertEquals(age, PluginConfig.userAge);
        assertTrue(Constant.childDirected);
        assertEquals(0, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(host.get()));
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(host.get()));

        // The refusal is written at once: reading with a default of true still gives false, so
        // false was really stored.
        UnityPlayerActivity.setPolicyResult(false);
        assertFalse(PluginHost.preferences.getBoolean("consent_given", true));
        launch();
        awaitAds();
        // The refusal is remembered as checked, so no dialog is shown, and AppLovin still gets no
        // consent.
        assertTrue(PluginConfig.consentChecked);
        assertFalse(PluginConfig.consentGiven);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(host.get()));
    }
}
