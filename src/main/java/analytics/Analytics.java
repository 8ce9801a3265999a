/*
 * Builds analytics log records and hands them to StatisticsManager under fixed topics: adb_info
 * for ad events, google_source for campaign parameters, active_time for usage time, and a
 * caller-named project for free-form events. Ad type names and event names are turned into numeric
 * code strings through two static tables, which are filled once when the class loads. Lifecycle
 * calls go to SessionTracker, and onCreate is passed on only the first time it is called.
 * initialize sets up storage and the database once. Active-time records are dropped unless
 * initActiveTime or setActiveTimeEnabled has first turned the flag on.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;

import sdk.platform.analytics.session.SessionTracker;
import sdk.platform.analytics.storage.DurationStore;
import sdk.platform.analytics.storage.EventScheduler;
import sdk.platform.analytics.storage.InvalidTokenException;
import sdk.platform.analytics.storage.StorageSetup;
import sdk.platform.analytics.storage.database.DatabaseSetup;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.model.Log;
import com.zenratra.analytics.statistics.StatisticsManager;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * Maps an ad type name to the code string written as _adtype. trackSelfEvent writes "0" for
     * any name not in this table, including null, because HashMap.containsKey(null) is false here.
     */
    private static final HashMap<String, String> adTypeCodes = new HashMap<>();
    /**
     * Maps an event name to the code string written as _etype. A name not listed here, or a null
     * name, is written as "0".
     */
    private static final HashMap<String, String> eventTypeCodes = new HashMap<>();

    static {
        // 广告类型
        adTypeCodes.put("icon", "1");
        adTypeCodes.put("banner", "2");
        adTypeCodes.put("interstitial", "3");  // 插页
        adTypeCodes.put("native", "4");
        adTypeCodes.put("video", "5");
        adTypeCodes.put("offer", "6");      // 推荐墙
        adTypeCodes.put("more", "7");
        adTypeCodes.put("push", "8");
        adTypeCodes.put("selfnative", "9");
        adTypeCodes.put("gift", "10");
        adTypeCodes.put("interstitial_video", "100");

        // 事件类型
        eventTypeCodes.put("show", "1");
        eventTypeCodes.put("click", "2");
        eventTypeCodes.put("install", "3");
        eventTypeCodes.put("close", "4");

        // 广告sdk初始化情况
        eventTypeCodes.put("init", "5");

        // 广告加载成功
        eventTypeCodes.put("load", "6");
        // 广告触发获取
        eventTypeCodes.put("fetched", "7");
        // 广告加载失败
        eventTypeCodes.put("failed", "8");

        eventTypeCodes.put("close_in", "100");
        eventTypeCodes.put("click_in", "101");
    }

    public static long sessionDuration = 60L;
    /**
     * Set on the first initialize call and never cleared, so later calls skip storage and database
     * setup. initActiveTime checks it so that it initializes only when needed.
     */
    protected static boolean initialized = false;
    /**
     * Makes onCreate pass only the first call on to SessionTracker. Contexts given in later calls
     * are ignored.
     */
    private static boolean created = false;

    public static void initialize(Context context) {
        if (!initialized) {
            // The flag is set before setup runs, so if StorageSetup.init or DatabaseSetup.run
            // throws, a later call will not try the setup again.
            initialized = true;
            StorageSetup.init(context);
            DatabaseSetup.run();
        }
    }

    public static long getSessionDuration() {
        return DurationStore.getSessionDuration();
    }

    /**
     * The context comes from PluginHost.appContext, not from a parameter.
     */
    public static void setupStorage() {
        // Pending scheduler events are flushed first. Then session tracking starts, and the SLS
        // log database is set up last.
        EventScheduler.getInstance().flush();
        SessionTracker.start();
        SLSDatabaseManager.getInstance().setupDB(PluginHost.appContext);
    }

    public static void onCreate(Context activity) {
        if(!created){
            created = true;
            SessionTracker.onCreate(activity);
        }
    }

    public static void onExit(Context activity) {
        SessionTracker.onExit(activity);
    }

    public static void onPause(Context activity) {
        SessionTracker.onPause(activity);
    }

    public static void onResume(Context activity) {
        SessionTracker.onResume(activity);
    }

    /**
     * Initializes first if needed. This sets SessionTracker's flag and the flag that
     * trackActiveTimeEvent checks.
     */
    public static void initActiveTime(Context context,boolean activeTimeEnabled){
        if(!initialized){
            initialize(context);
        }
        SessionTracker.setActiveTime(activeTimeEnabled);
        setActiveTimeEnabled(activeTimeEnabled);
    }


    /**
     * Copies every entry of dicMap into one Log and tracks it under projectName. A null map still
     * tracks a Log with no content. An empty or null projectName throws InvalidTokenException
     * before any Log is built.
     */
    public static void trackEvent(String projectName, Map<String, String> dicMap)
            throws InvalidTokenException {
        LogUtils.log("trackEvent");
        if (TextUtils.isEmpty(projectName))
            throw new InvalidTokenException("Error! The token can't be empty.");
        else {
            Log log = new Log();
            if (dicMap != null) {
                for (Map.Entry<String, String> entry : dicMap.entrySet()) {
                    log.PutContent(entry.getKey(), entry.getValue());
                }
            }
            StatisticsManager.getInstance().track(projectName, log);
        }
    }

    /**
     * Builds one adb_info record for an ad event. A null or empty page becomes "0"; a null pic or
     * pkgname becomes ""; a null or empty adPubId becomes "". The type and event names are coded
     * through the two tables: adType "interstitial" with eventType "click" writes _adtype "3" and
     * _etype "2", while an unlisted name such as "popup" gives "0". Any exception is caught and
     * only logged, so the caller never sees a failure.
     */
    public static void trackSelfEvent(String adType, String pic, String eventType, String page, String pkgname, String adPubId, String cycleId) {
        LogUtils.log("trackSelfEvent");
        try {
            if (TextUtils.isEmpty(page)) {
                page = "0";
            }

            if (null == pic) {
                pic = "";
            }

            if (null == pkgname) {
                pkgname = "";
            }

            Log log = new Log();
            if (adTypeCodes.containsKey(adType)) {
                log.PutContent("_adtype", adTypeCodes.get(adType));
            } else {
                log.PutContent("_adtype","0");
            }
            log.PutContent("_pic", pic);
            log.PutContent("_page", page);
            log.PutContent("_pkgname", pkgname);
            if (eventTypeCodes.containsKey(eventType)) {
                log.PutContent("_etype", eventTypeCodes.get(eventType));
            } else {
                log.PutContent("_etype","0");
            }

            if (TextUtils.isEmpty(adPubId)){
                log.PutContent("_ad_pubid", "");
            }else {
                log.PutContent("_ad_pubid", adPubId);
            }

            // Reads the codes back from the Log, so the debug line shows the values that were
            // actually stored.
            if (LogUtils.isDebug()) {
                LogUtils.log("Statistics selfEvent => _adtype: " + log.GetContent().get("_adtype") + ";  _etype: " + log.GetContent().get("_etype"));
            }

            StatisticsManager.getInstance().track("adb_info", log);

        } catch (Exception e) {
            LogUtils.error("Statistics trackSelfEvent error");
        }

    }

    /**
     * Writes the five campaign values as given under _utm_ keys, with no defaults for null values,
     * and tracks them under google_source. Exceptions are logged and not rethrown.
     */
    public static void trackGoogleEvent(String utmSource,String utmMedium,String utmTerm,String utmContent,String utmCampaign) {
        LogUtils.log("trackGoogleEvent");
        try {
            Log log = new Log();
            log.PutContent("_utm_source", utmSource);
            log.PutContent("_utm_medium", utmMedium);
            log.PutContent("_utm_term", utmTerm);
            log.PutContent("_utm_content", utmContent);
            log.PutContent("_utm_campaign", utmCampaign);

            if (LogUtils.isDebug()) {
                LogUtils.log("Statistics trackGoogleEvent => _utm_source: " + utmSource + ";  _utm_medium: " + utmMedium + ";  _utm_term: " + utmTerm + ";  _utm_content: " + utmContent + ";  _utm_campaign: " + utmCampaign);
            }

            StatisticsManager.getInstance().track("google_source", log);

        } catch (Exception e) {
            LogUtils.error("Statistics trackGoogleEvent error");
        }

    }

    /**
     * Off until initActiveTime or setActiveTimeEnabled turns it on. While it is off,
     * trackActiveTimeEvent drops every record.
     */
    private static boolean activeTimeEnabled = false;

    public static void setActiveTimeEnabled(boolean enabled) {
        activeTimeEnabled = enabled;
    }

    /**
     * 活跃时长打点
     */
    public static void trackActiveTimeEvent(Long activeTime, String date) {

        // Returns before any Log is built, so nothing is tracked while the flag is off. A debug
        // build also logs a reminder.
        if (!activeTimeEnabled){
            if (LogUtils.isDebug()){
                LogUtils.log("Statistics [trackActiveTimeEvent] please open activetime first! " );
            }
            return;
        }

        LogUtils.log("trackActiveTimeEvent");
        try {

            Log log = new Log();

            // A null activeTime is written as the text "null" rather than throwing.
            log.PutContent("_active_time", String.valueOf(activeTime));
            log.PutContent("_active_date", date);

            if (LogUtils.isDebug()) {
                LogUtils.log("Statistics trackActiveTimeEvent => active_time: " + activeTime + ",active_date:" + date );
            }

            StatisticsManager.getInstance().track("active_time", log);

        } catch (Exception e) {
            LogUtils.error("Statistics trackActiveTimeEvent error");
        }

    }

    /**
     * 获取活跃时长
     */
    public static long getActiveDuration() {
        // Returns the duration held by DurationStore. Nothing in this class writes to that value.
        return DurationStore.getActiveDuration();
    }

}
