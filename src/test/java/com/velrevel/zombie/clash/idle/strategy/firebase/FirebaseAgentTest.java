/*
 * Tests FirebaseAgent's static API the way the game calls it. It covers email sign-up, sign-in and
 * sign-out, and Google and Facebook sign-in finished through the onActivityResult handlers. It
 * also covers database writes and reads by path or for the current user, and a remote config fetch
 * served by LocalServer. A single Recorder implements every listener interface and appends what
 * each callback receives. Its last() drains the main looper first, so results posted there are
 * recorded before they are read. Each test that signs up uses an address of its own.
 */
package com.velrevel.zombie.clash.idle.strategy.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.velrevel.zombie.clash.idle.strategy.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.auth.AuthModules;
import localserver.LocalServer;

/** FirebaseAgent's calls as the game makes them, through the sign-in and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FirebaseAgentTest {

    /** A stored value with a field and a getter/setter pair. */
    public static class Score {
        /**
         * Score mixes a public field with a private field behind a getter and setter. The typed
         * read-back checks that both name and points survive storage.
         */
        public String name;
        private long points;

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }
    }

    /** Records every call any of the game's listeners receives. */
    static class Recorder implements SignListener, RDBSaveListener, RDBQueryListener, RemoteConfigCallBack {
        /**
         * Status callbacks add fixed strings, while onSuccess adds the raw payload and onError
         * adds only the Integer code. Tests therefore compare entries against strings, Maps, Score
         * objects or numbers like 202.
         */
        final ArrayList<Object> calls = new ArrayList<>();

        /**
         * Successful sign-ins arrive through onCancelled, as the "signed in" checks after sign-up
         * and sign-in show.
         */
        public void onCancelled() { calls.add("signed in"); }
        /**
         * The two onFailure overloads differ by arity. The String form carries the sign-in error
         * text, and the no-argument form marks a failed save.
         */
        public void onFailure(String err) { calls.add("failed: " + err); }
        public void onComplete() { calls.add("saved"); }
        public void onFailure() { calls.add("not saved"); }
        public void onSuccess(Object data) { calls.add(data); }
        public void onError(int code, String message) { calls.add(code); }
        /**
         * Remote config values arrive as a Map through this overload, while query results arrive
         * through onSuccess(Object).
         */
        public void onSuccess(Map<String, Object> configs) { calls.add(configs); }
        public void onFail(String error) { calls.add("fail: " + error); }

        Object last() {
            // Draining the looper first picks up callbacks posted to it. If nothing was recorded
            // at all, calls.get throws and the test fails.
            ShadowLooper.idleMainLooper();
            return calls.get(calls.size() - 1);
        }
    }

    @Before
    public void setUp() {
        AuthModules.init();
    }

    private static Score score(String name, long points) {
        Score s = new Score();
        s.name = name;
        s.setPoints(points);
        return s;
    }

    /**
     * Every sign-up uses the password "secret1", which the sign-in tests reuse. It returns the
     * single callback the sign-up produced.
     */
    private static Object signUp(String email) {
        Recorder r = new Recorder();
        FirebaseAgent.createUserWithEmailAndPassword(email, "secret1", r);
        return r.last();
    }

    @Test
    public void signedUpUserSignsInAndIsCurrentUser() {
        assertEquals("signed in", signUp("ann@mail.example"));
        // Signing out first makes the later getCurrentUser check depend on this sign-in alone.
        FirebaseAgent.signOut();
        Recorder r = new Recorder();
        FirebaseAgent.signInWithEmailAndPassword("ann@mail.example", "secret1", r);
        assertEquals("signed in", r.last());
        assertEquals("ann@mail.example", FirebaseAgent.getCurrentUser().email);
    }

    @Test
    public void wrongPasswordIsRefused() {
        signUp("bob@mail.example");
        FirebaseAgent.signOut();
        Recorder r = new Recorder();
        FirebaseAgent.signInWithEmailAndPassword("bob@mail.example", "secret2", r);
        // A wrong password is reported through onFailure with this message, and no user is left
        // signed in.
        assertEquals("failed: The password is invalid.", r.last());
        assertNull(FirebaseAgent.getCurrentUser());
    }

    @Test
    public void signOutLeavesNoUserForUserData() {
        signUp("cy@mail.example");
        FirebaseAgent.signOut();
        assertNull(FirebaseAgent.getCurrentUser());
        Recorder r = new Recorder();
        // With no user, the write returns false and also calls onFailure(), so "not saved" is the
        // first entry. The read that follows reports error code 202.
        assertFalse(FirebaseAgent.writeCurrentUserConfigs(score("cy", 1), r));
        FirebaseAgent.getCurrentUserConfigs(r);
        assertEquals(202, r.last());
        assertEquals("not saved", r.calls.get(0));
    }

    /**
     * Starts the Google or Facebook flow and pops the intent started for result. Its requestCode
     * must be handed back to the matching onActivityResult handler.
     */
    private static ShadowActivity.IntentForResult startSignIn(Activity activity, boolean google, Recorder r) {
        if (google) {
            FirebaseAgent.signInWithGoogle(activity, r);
        } else {
            FirebaseAgent.signInWithFacebook(activity, r);
        }
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void googleSignInWithTheChosenAccount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        ShadowActivity.IntentForResult started = startSignIn(activity, true, r);
        // The Google sign-in intent carries the server client id.
        assertEquals("game-server.apps.googleusercontent.com",
                started.intent.getStringExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID));
        // The account id in the result intent becomes the signed-in user's email.
        FirebaseAgent.signInWithGoogleOnActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "dee@gmail.example"));
        assertEquals("signed in", r.last());
        assertEquals("dee@gmail.example", FirebaseAgent.getCurrentUser().email);
    }

    @Test
    public void cancelledGoogleChooserReportsItsStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        ShadowActivity.IntentForResult started = startSignIn(activity, true, r);
        // Signing out after the chooser opens means the null check below reflects only the
        // cancelled result.
        FirebaseAgent.signOut();
        FirebaseAgent.signInWithGoogleOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, new Intent());
        // A RESULT_CANCELED from the chooser is reported through onFailure with its status code
        // and text.
        assertEquals("failed: 12501 Sign-in cancelled", r.last());
        assertNull(FirebaseAgent.getCurrentUser());
    }

    @Test
    public void facebookSignInWithTheLoginResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        ShadowActivity.IntentForResult started = startSignIn(activity, false, r);
        // The Facebook user id and name come from the result intent, and the name becomes
        // displayName.
        FirebaseAgent.signInWithFacebookOnActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-1001").putExtra(LoginManager.EXTRA_NAME, "Eve"));
        assertEquals("signed in", r.last());
        assertEquals("Eve", FirebaseAgent.getCurrentUser().displayName);
    }

    @Test
    public void facebookErrorIsReportedAndCancelSignsNobodyIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseAgent.signOut();
        Recorder r = new Recorder();
        ShadowActivity.IntentForResult started = startSignIn(activity, false, r);
        FirebaseAgent.signInWithFacebookOnActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "network"));
        // After the error result, a cancelled result adds nothing: the list keeps its single
        // failure entry and no user is signed in.
        FirebaseAgent.signInWithFacebookOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("failed: network", r.last());
        assertEquals(1, r.calls.size());
        assertNull(FirebaseAgent.getCurrentUser());
    }

    @Test
    public void dataWrittenByPathIsReadBackTypedAndUntyped() {
        Recorder r = new Recorder();
        // A write to path "scores" and key "p1" returns true at once and then reports "saved".
        assertTrue(FirebaseAgent.writeDBConfigs("scores", "p1", score("fay", 40), r));
        assertEquals("saved", r.last());
        // The typed read maps stored values back onto Score's field and setter.
        FirebaseAgent.getDBConfigs("scores", "p1", Score.class, r);
        Score typed = (Score) r.last();
        assertEquals("fay", typed.name);
        assertEquals(40, typed.getPoints());
        FirebaseAgent.getDBConfigs("scores", "p1", r);
        // An untyped read returns a Map whose number is a Long. 40L is needed here, because an
        // Integer 40 would not equal it.
        assertEquals(40L, ((Map<?, ?>) r.last()).get("points"));
    }

    @Test
    public void userDataIsReadBackForTheSignedInUser() {
        signUp("gus@mail.example");
        Recorder r = new Recorder();
        assertTrue(FirebaseAgent.writeCurrentUserConfigs(score("gus", 7), r));
        assertEquals("saved", r.last());
        FirebaseAgent.getCurrentUserConfigs(Score.class, r);
        assertEquals(7, ((Score) r.last()).getPoints());
        FirebaseAgent.getCurrentUserConfigs(r);
        assertEquals("gus", ((Map<?, ?>) r.last()).get("name"));
    }

    @Test
    public void valueOfAnotherShapeIsRefusedWith204() {
        Recorder r = new Recorder();
        // A String stored where a Score is later requested makes the typed read report error code
        // 204.
        FirebaseAgent.writeDBConfigs("scores", "p2", "not a score", r);
        FirebaseAgent.getDBConfigs("scores", "p2", Score.class, r);
        assertEquals(204, r.last());
    }

    @Test
    public void writesFailOfflineOrWithAForbiddenKey() {
        Recorder r = new Recorder();
        // A key containing "." is refused: the write returns false and leaves the first entry in
        // calls.
        assertFalse(FirebaseAgent.writeDBConfigs("scores", "a.b", score("hal", 1), r));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(FirebaseAgent.writeDBConfigs("scores", "p3", score("hal", 1), r));
        FirebaseAgent.getDBConfigs("scores", "p3", r);
        // The offline write's "not saved" is the second entry, and reading the key it failed to
        // write returns null through onSuccess.
        assertNull(r.last());
        assertEquals("not saved", r.calls.get(1));
    }

    /**
     * The fetch is asynchronous. This polls for up to 500 × 20 ms, or 10 s, idling the looper each
     * time, then returns the last callback.
     */
    private static Object fetch() throws InterruptedException {
        Recorder r = new Recorder();
        FirebaseAgent.getRemoteCofigs(r);
        for (int i = 0; i < 500 && r.calls.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return r.last();
    }

    @Test
    public void remoteConfigGivesFetchedValuesOverDefaults() throws Exception {
        // Fetched values come from LocalServer, so it must be running before the fetch.
        LocalServer.start();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("welcome_text", "Hello");
        defaults.put("idle_reward_hours", 8);
        defaults.put("wave_speed", 1f);
        defaults.put("daily_chests", 3);
        defaults.put("unread", new ArrayList<>());
        assertTrue(FirebaseAgent.initRemoteCofigs(defaults));
        Map<?, ?> configs = (Map<?, ?>) fetch();
        assertEquals("Welcome back, survivor", configs.get("welcome_text"));
        // Fetched values override defaults: idle_reward_hours goes from 8 to 12, and wave_speed
        // from 1f to 1.5. Numbers come back widened, so integers are Long and the float is Double;
        // that is why daily_chests keeps its default 3 but as 3L.
        assertEquals(12L, configs.get("idle_reward_hours"));
        assertEquals(1.5, configs.get("wave_speed"));
        assertEquals(3L, configs.get("daily_chests"));
        // Keys the server sends appear even without a default, while "unread", whose default is a
        // list, is missing from the result.
        assertEquals(false, configs.get("is_spend_user_"));
        assertFalse(configs.containsKey("unread"));
    }

    @Test
    public void remoteConfigFetchFailsWithoutTheServer() throws Exception {
        // start() returns the server, so stopping it at once makes the fetch fail. The finally
        // block restarts it so that later tests find it running.
        LocalServer.start().stop();
        try {
            assertTrue(((String) fetch()).startsWith("fail: Get Firebase RemoteCofigs Fail, "));
        } finally {
            LocalServer.start();
        }
    }
}
