/*
 * Tests ad loading and showing through NGAdsAgent's static calls, using the ad config served by
 * LocalServer. Before each test, startAds resets AdManager and clears AdConfigService's last-show,
 * show-start and frequency maps, so no earlier test's timing carries over. It then waits until
 * admob's interstitial, video and banner ads are loaded and fresh. Outcomes are read from the
 * event strings that HostEvents collects, such as "show interstitial admob pause" or "closed
 * interstitial admob". The dialog test reaches into AdManager's consent callback and date lists.
 */
package com.velrevel.zombie.clash.idle.strategy.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.GDPRListener;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdTimeOutHelper;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Ads loaded and shown through NGAdsAgent with the ad config of the local server, the events the
 * host's AdListener hears, the rules that choose the ad or hold a show back, and the age-policy
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdMediationTest {

    private Activity activity;
    /** The banner's visibility when an interstitial showed. */
    private int bannerWhileInterstitial = -1;

    /**
     * Keeps the base event recording, then samples the visibility of the banner's container at the
     * moment an interstitial shows.
     */
    private final HostEvents host = new HostEvents() {
        @Override
        public void onAdShow(AdBase model) {
            super.onAdShow(model);
            View banner = bannerView();
            if ("interstitial".equals(model.type) && banner != null && banner.getParent() != null) {
                bannerWhileInterstitial = ((View) banner.getParent()).getVisibility();
            }
        }
    };
    /**
     * The tests read and clear the host's own event list.
     */
    private final List<String> events = host.events;

    /**
     * Polls for up to 1000 × 10 ms, idling the looper between checks. The failure message includes
     * the events seen, to show how far the flow got.
     */
    private void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what + " " + events, condition.getAsBoolean());
    }

    private static AdsData configured(String type, String name) {
        // allAdDatas is keyed by the type string's hashCode. A type with no entry reads as an
        // empty list, so the lookup returns null.
        List<AdsData> all = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        for (AdsData data : all == null ? new ArrayList<AdsData>() : all) {
            if (name.equals(data.name)) {
                return data;
            }
        }
        return null;
    }

    /** Whether the network's ad of the type is loaded and not expired. */
    private static boolean ready(String type, String name) {
        AdsData data = configured(type, name);
        // An ad counts as ready only when AdTimeOutHelper judges it effective for its config and
        // created adapter.
        AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
        return AdTimeOutHelper.getInstance().isAdEffective(data, adapter, "test");
    }

    @Before
    public void startAds() throws InterruptedException {
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().resetAd();
        AdConfigService.getInstance().adLastShowTimeMap.clear();
        AdConfigService.getInstance().showStartMap.clear();
        AdConfigService.getInstance().showFrequencyMap.clear();
        // The flag is false here, while the dialog test sets it true before its own showAgePolicy
        // call to get the dialog.
        PluginHost.preferences.putBoolean("age_policy", false);
        NGAdsAgent.setAdListener(host);
        NGAdsAgent.onCreate(activity);
        NGAdsAgent.onCreateViewAd(activity);
        NGAdsAgent.showAgePolicy(activity);
        // Every test starts from these three admob ads being loaded and not expired.
        await("ads loaded", () -> ready("interstitial", "admob") && ready("video", "admob") && ready("banner", "admob"));
    }

    @Test
    public void gapThenFrequencyHoldBackTheShowsTheyForbid() throws InterruptedException {
        NGAdsAgent.showInterstitial("pause");
        await("first shown", () -> events.contains("closed interstitial admob"));
        // The closed interstitial must reload before the gap and frequency rules can be the only
        // thing blocking the next show.
        await("loaded again", () -> NGAdsAgent.hasInterstitial("pause"));
        events.clear();

        // Within the 30 s gap: held back.
        NGAdsAgent.showInterstitial("pause");
        // Idling runs any posted show, so a missing event means the show was truly held back.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.toString(), events.contains("show interstitial admob pause"));

        // Past the gap, "start:1,len:2" skips the next chance and shows the one after.
        AdConfigService.getInstance().adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 31_000);
        NGAdsAgent.showInterstitial("pause");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.toString(), events.contains("show interstitial admob pause"));
        NGAdsAgent.showInterstitial("pause");
        // The third call is the first allowed one, and it shows asynchronously, so the test waits
        // for it.
        await("third shown", () -> events.contains("show interstitial admob pause"));
    }

    @Test
    public void anAdOutOfImpressionsOrExpiredGivesWayToTheNext() throws InterruptedException {
        await("facebook loaded", () -> ready("interstitial", "facebook"));
        AdsData admob = configured("interstitial", "admob");
        // Using up admob's impressions makes it ineligible, so the show falls through to the
        // loaded facebook interstitial.
        admob.current_impressions.had_impressions = admob.current_impressions.max_impressions;
        NGAdsAgent.showInterstitial("main");
        await("facebook shown", () -> events.contains("show interstitial facebook main"));
        assertFalse(events.contains("show interstitial admob main"));
        // Restores the counter so that only the expiry rule is tested below.
        admob.current_impressions.had_impressions = 0;

        AdsData video = configured("video", "admob");
        // Backdating the load by ad_timeout plus one second, with ad_timeout counted in seconds,
        // makes the admob video expired.
        video.adLoadedTime = System.currentTimeMillis() - (AdConfigService.ad_timeout + 1) * 1000L;
        await("facebook video loaded", () -> ready("video", "facebook"));
        NGAdsAgent.showVideo("main");
        await("facebook video shown", () -> events.contains("show video facebook main"));
        assertFalse(events.contains("show video admob main"));
    }

    @Test
    public void backFromTheHomeScreenShowsTheSwitchInInterstitial() throws InterruptedException {
        NGAdsAgent.onResume(activity);
        // The homekey broadcast, then a pause and a resume, mimic leaving through the home screen
        // and coming back. This makes an interstitial show under the "switchin" place.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        NGAdsAgent.onPause(activity);
        NGAdsAgent.onResume(activity);
        await("switch-in shown", () -> events.contains("show interstitial admob switchin"));
        NGAdsAgent.onPause(activity);
    }

    private static View bannerView() {
        AdsData admob = configured("banner", "admob");
        BannerAdAdapter adapter = (BannerAdAdapter) AdManager.getInstance().getCreatedAdAdapter(admob);
        // Returns null if no banner adapter was created.
        return adapter == null ? null : adapter.getBannerView();
    }

    @Test
    public void bannerShowsAtTheBottomGivesWayToAnInterstitialAndHides() throws InterruptedException {
        assertTrue(NGAdsAgent.hasBanner("main"));
        NGAdsAgent.showBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();
        View banner = bannerView();
        // The banner sits in a container whose visibility is toggled. That container sits in a
        // frame, and the frame is attached two levels below the decor view.
        View frame = (View) banner.getParent().getParent();
        assertEquals(activity.getWindow().getDecorView(), frame.getParent().getParent());
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());

        NGAdsAgent.showInterstitial("pause");
        await("interstitial closed", () -> events.contains("closed interstitial admob"));
        // The container was GONE while the interstitial showed, and it becomes VISIBLE again once
        // the close has been handled.
        assertEquals(View.GONE, bannerWhileInterstitial);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());

        NGAdsAgent.hideBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // hideBanner detaches the whole frame from the window.
        assertEquals(null, frame.getParent());
    }

    /**
     * Depth-first search for the first view of the type. When text is given, the view is cast to
     * TextView, so text matching works only for TextView types such as Button.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void agePolicyConfirmsOnlyWithADateThenTellsConsentAndStartsAds() throws InterruptedException {
        final List<String> consent = new ArrayList<>();
        AdManager.getInstance().consentCallback = new GDPRListener() {
            @Override
            public void agree() {
                consent.add("agree");
            }

            @Override
            public void disagree() {
                consent.add("disagree");
            }
        };
        PluginHost.preferences.putBoolean("age_policy", true);
        NGAdsAgent.showAgePolicy(activity);
        shadowOf(Looper.getMainLooper()).idle();
        View policy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button confirm = find(policy, Button.class, "Confirm");
        // Confirm stays disabled until a month and year have been chosen.
        assertFalse(confirm.isEnabled());

        // Tapping the "MM/YYYY " placeholder, trailing space included, opens the date dialog with
        // its two pickers.
        find(policy, TextView.class, "MM/YYYY ").performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        View dates = dateDialog.getWindow().getDecorView();
        // The month and year pickers are the first two children of the same parent.
        ViewGroup pickers = (ViewGroup) find(dates, NumberPicker.class, null).getParent();
        NumberPicker month = (NumberPicker) pickers.getChildAt(0);
        NumberPicker year = (NumberPicker) pickers.getChildAt(1);
        // OK with the initial picker values counts as an empty pick and keeps the dialog open.
        find(dates, Button.class, "OK").performClick();
        assertTrue("empty pick keeps the dialog", dateDialog.isShowing());
        // Each picker's value is the index in AdManager's list plus one.
        month.setValue(AdManager.getInstance().monthList.indexOf("1") + 1);
        year.setValue(AdManager.getInstance().yearList.indexOf("2000") + 1);
        find(dates, Button.class, "OK").performClick();
        assertFalse(dateDialog.isShowing());
        // The chosen month is shown zero-padded in the placeholder's format.
        assertEquals("01/2000 ", find(policy, TextView.class, "01/2000 ").getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm clears the age_policy flag, calls agree() once, and sets PluginConfig.userAge to
        // at least 20 for a birth date of 01/2000.
        assertFalse(PluginHost.preferences.getBoolean("age_policy", true));
        assertEquals("[agree]", consent.toString());
        assertTrue(PluginConfig.userAge >= 20);
    }
}
