/*
 * Central pipeline for telemetry events. init sets up preferences, the database, and the lifecycle
 * and network monitors, starts the server-time sync and takes a snapshot of the device fields.
 * trackEvent merges the device fields, the fields chosen by the event name and the caller's map,
 * signs the result, adds a history entry and hands an EventRecord to sendEvent. sendEvent posts
 * the record when the network is up and otherwise stores it in DBManager, and SendCallback stores
 * it too after failed retries. Stored events are resent after each tracked event, after init
 * succeeds, when the network returns, and by a five-minute timer while any remain unsent.
 */
package app.event;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import com.zenratra.utils.PrefStore;
import com.zenratra.utils.http.HttpHelper;
import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.callback.ActionListener;
import stats.callback.InitListener;
import app.event.db.DBManager;
import app.event.db.EventRecord;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.ForegroundTracker;
import stats.util.NetworkMonitor;
import stats.util.PropCounter;
import stats.util.TimeHelper;

/**
 * Collect all telemetry data.
 */
public class EventDataManager {
    /**
     * Resend timer, created and cancelled only inside the synchronized start and stop methods, so
     * at most one exists at a time.
     */
    private Timer cycleTimer;
    /**
     * Summaries of recent events, oldest first, capped at 51 entries by updateEventHistory.
     */
    private LinkedList<String> recentEvents = new LinkedList<>();
    /**
     * Copy of recentEvents that is rebuilt on each updateEventHistory call; the PATH branch
     * reverses only this copy, so recentEvents stays in order.
     */
    private LinkedList<String> pendingEvents = new LinkedList<>();
    /**
     * Device field map from DeviceInfo, set in init; trackEvent copies it first, so init must run
     * before any event is tracked.
     */
    private Map<String, String> eventParams;
    private ArrayList<HashMap<String, String>> historyList = new ArrayList<>();

    private static EventDataManager instance;

    public static EventDataManager getInstance() {
        if (instance == null)
            instance = new EventDataManager();
        return instance;
    }

    /**
     * Preference store that DeviceInfo and EventInfo read statically; it is assigned in init.
     */
    public static PrefStore sharedPrefs;
    static InitListener initListener;
    /**
     * True while a server-time sync is running; InitCallbackImpl clears it on success or failure,
     * so startInit can try again.
     */
    boolean initializing = false;
    /**
     * AppStateCallback registers this listener with NetworkMonitor on each foreground, and release
     * removes it.
     */
    ActionListener networkListener = new NetworkListener(this);

    synchronized void startCycleSendTimer() {
        if (cycleTimer == null) {
            TimerTask cycleSendTask = new CycleSendTask(this);
            cycleTimer = new Timer();
            // Both the first delay and the period are 300000 ms, which is five minutes; the task
            // stops the timer itself once nothing is left unsent.
            cycleTimer.schedule(cycleSendTask, 300000, 300000);
        }
    }

    synchronized void stopCycleSendTimer() {
        if (cycleTimer != null) {
            EventLogger.logDebug("[EventDataManager] => stopCycleSendFailedTimer");
            cycleTimer.cancel();
            cycleTimer = null;
        }
    }

    public void startInit() {
        // The SDK counts as ready once a positive server time is known; if it is ready or a sync
        // is already running, no new sync starts.
        boolean isReady = TimeHelper.getServerTime() > 0;
        if (isReady || initializing) {
            // 避免重复初始化
            return;
        }
        EventLogger.logDebug("[EventDataManager]_SDK START INIT");
        initializing = true;
        TimeHelper.syncServerTime(new InitCallbackImpl(this));
    }

    public boolean isSdkReady() {
        return TimeHelper.getServerTime() > 0;
    }

    /**
     * Asks DBManager to send its stored unsent events.
     */
    public void flushCachedEvents() {
        DBManager.sendUnsentEvents();
    }

    /**
     * Undoes the network listener registration made for init, closes the database and cancels any
     * resend timer.
     */
    public void release() {
        NetworkMonitor.getInstance().removeListener(networkListener);
        DBManager.closeDatabase();
        stopCycleSendTimer();
    }

    public void init(Application context, InitListener listener) {
        EventLogger.logDebug("[EventDataManager] => init!");
        // sharedPrefs must be set here, before DeviceInfo and EventInfo read it further down.
        sharedPrefs = PrefStore.getInstance(context);
        initListener = listener;
        if (sharedPrefs == null)
            sharedPrefs = PrefStore.getInstance(context);
        DBManager.init(context);
        ForegroundTracker.getInstance().registerLifecycle(context);
        NetworkMonitor.getInstance().init(context);
        ForegroundTracker.getInstance().addListener(new AppStateCallback(this));
        PropCounter.reloadProps();
        startInit();
        // 设备信息
        eventParams = DeviceInfo.getInstance().getDeviceInfo(context);
        EventDataUtils.loadModelLevel();
        EventDataUtils.requestRate();
    }

    public void trackEvent(String eventName, Map<String, String> eventInfoMap) {
        EventLogger.logDebug("[EventDataManager] => trackEvents: " + eventName);
        if (TextUtils.isEmpty(eventName)) {
            EventLogger.logError("[EventDataManager][trackEvents] => eventName is null");
            return;
        }

        // Readiness is read before the event is built and is stored in the record as checked: 1 if
        // ready, 0 if not.
        boolean initReady = isSdkReady();
        Map<String, String> eventMap = new HashMap<>();
        // The merge order sets priority: device fields first, then the fields for this event type,
        // then the caller's map last, so caller values win on equal keys.
        eventMap.putAll(eventParams);

        if (EventType.LAUNCH.getName().equals(eventName)) {
            eventMap.putAll(LunchDataManager.getInstance().getLunchInfo());
            EventLogger.logDebug("[EventDataManager] => putAll eventLaunchMaps to eventMap.");
        } else if (EventType.USERLOGIN.getName().equals(eventName)) {
            eventMap.putAll(UserLoginInfoCollector.getInstance().collectLoginInfo(eventInfoMap));
        } else if (EventType.USEREXIT.getName().equals(eventName)) {
            eventMap.putAll(UserExitInfoCollector.getInstance().collectExitInfo(eventInfoMap));
        } else if (EventType.LOADSUCCESS.getName().equals(eventName)) {
            eventMap.putAll(LoadSuccessManager.getInstance().getLoadSuccessInfo(eventInfoMap));
        } else if (EventType.LOADFAILED.getName().equals(eventName)) {
            eventMap.putAll(LoadFailedManager.getInstance().getLoadFailInfo(eventName, eventInfoMap));
        } else if (EventType.ACHIEVEMENTENTER.getName().equals(eventName)) {
            eventMap.putAll(AchievementEnterManager.getInstance().getAchievementEnterInfo(eventName, eventInfoMap));
        } else if (EventType.ACHIEVEMENTRESULT.getName().equals(eventName)) {
            eventMap.putAll(AchievementResultManager.getInstance().getAchievementResultInfo(eventName, eventInfoMap));
        } else if (EventType.RATE.getName().equals(eventName)) {
            eventMap.putAll(RateManager.getInstance().getRateInfo(eventName, eventInfoMap));
        } else if (EventType.SHARE.getName().equals(eventName)) {
            eventMap.putAll(ShareManager.getInstance().collectShareInfo(eventName, eventInfoMap));
        } else if (EventType.FOLLOW.getName().equals(eventName)) {
            eventMap.putAll(FollowInfoManager.getInstance().getFollowInfo(eventInfoMap));
        } else if (EventType.LEVELRESULT.getName().equals(eventName)) {
            eventMap.putAll(LevelResultManager.getInstance().getLevelResult(eventName, eventInfoMap));
        } else if (EventType.LEVELENTER.getName().equals(eventName)) {
            eventMap.putAll(LevelEnterManager.getInstance().getLevelEnter(eventName, eventInfoMap));
        } else if (EventType.LEVELPAUSE.getName().equals(eventName)) {
            eventMap.putAll(LevelPauseManager.getInstance().collectEvents(eventName, eventInfoMap));
        } else if (EventType.LEVELPAUSERESULT.getName().equals(eventName)) {
            eventMap.putAll(LevelPauseResultManager.getInstance().collectEvents(eventName, eventInfoMap));
        } else if (EventType.ACTIVEENTER.getName().equals(eventName)) {
            eventMap.putAll(LevelActiveEnterManager.getInstance().buildEventMap(eventName, eventInfoMap));
        } else if (EventType.ACTIVERESULT.getName().equals(eventName)) {
            eventMap.putAll(LevelActiveResultManager.getInstance().getActiveResult(eventName, eventInfoMap));
        } else if (EventType.RESGET.getName().equals(eventName)) {
            eventMap.putAll(ResGetManager.getInstance().getResGetMap(eventName, eventInfoMap));
        } else if (EventType.RESUSE.getName().equals(eventName)) {
            eventMap.putAll(ResUseManager.getInstance().getResUse(eventName, eventInfoMap));
        } else if (EventType.SHOPENTER.getName().equals(eventName)) {
            eventMap.putAll(ShopEnterManager.getInstance().collectShopEnterInfo(eventName, eventInfoMap));
        } else if (EventType.SHOPPURCHASE.getName().equals(eventName)) {
            eventMap.putAll(ShopPurchaseManager.getInstance().buildEventMap(eventName, eventInfoMap));
        } else if (EventType.SHOPEXIT.getName().equals(eventName)) {
            eventMap.putAll(ShopExitManager.getInstance().buildShopExitEvent(eventName, eventInfoMap));
        } else if (EventType.INCENTIVEAD.getName().equals(eventName)) {
            eventMap.putAll(IncentiveAdInfoManager.getInstance().getIncentiveAdInfo(eventName, eventInfoMap));
        } else if (EventType.INTERSTITIALAD.getName().equals(eventName)) {
            eventMap.putAll(InterstitialAdManager.getInstance().buildEventMap(eventName, eventInfoMap));
        } else if (EventType.PATH.getName().equals(eventName)) {
            // The path joins the pending history newest first with the | sign, and it is built
            // before updateEventHistory adds the current event. For example, history a,1,3 and
            // then b,2,5 gives the path b,2,5|a,1,3; with no history the path is empty.
            Map<String, String> pathEvent = PathManager.getInstance().getPathInfo(eventName, eventInfoMap);
            StringBuffer pathLogMessage = new StringBuffer();
            if (pendingEvents.size() > 0) {
                Collections.reverse(pendingEvents);
                Iterator<String> iterator = pendingEvents.iterator();
                while (iterator.hasNext()) {
                    String event = iterator.next();
                    pathLogMessage.append(event + "|");
                }
                // 删除最后一个|
                pathLogMessage.deleteCharAt(pathLogMessage.length() - 1);
            }
            pathEvent.put("path", pathLogMessage.toString());
            eventMap.putAll(pathEvent);
        } else {
            // A name that matches no known type gets the generic fields from EventInfo, and that
            // call also raises this name's daily and total counts.
            eventMap.putAll(EventInfo.getInstance().getEventInfo(eventName, eventInfoMap));
            EventLogger.logWarn("[EventDataManager] =>>> '" + eventName +
                    "' is custom event. Please ensure this event has been reported to Contoso!!!");
        }

        eventMap.putAll(eventInfoMap);
        // addSign still sees custom_check and eventTag. They are removed afterwards, so they
        // are not sent.
        EventDataUtils.addSign(eventMap);
        // The history is updated from the merged map, so each summary uses the final event_name,
        // event_time and current_level.
        updateEventHistory(eventMap);

        if (eventMap.containsKey("custom_check"))
            eventMap.remove("custom_check");
        if (eventMap.containsKey("eventTag"))
            eventMap.remove("eventTag");

        EventLogger.logDebug("[EventDataManager] => 上传服务器总体数据 sen  post is json:  " + new JSONObject(eventMap).toString());

        if (eventMap.isEmpty()) {
            EventLogger.logDebug("[EventDataManager] all eventMap is Empty ! -> return");
            return;
        }
        // A send_type of 0 marks a first attempt; SendCallback sets it to 1 before a retry.
        eventMap.put("send_type", "0");
        EventLogger.logDebug("[EventDataManager]>> FIRST_START_TIME" + eventMap.get(ParamKey.FIRST_START_TIME.getName()));
        EventRecord eventRecord = new EventRecord();
        eventRecord.eventKey = eventName;
        eventRecord.eventValues = eventMap;
        eventRecord.session = TimeHelper.getSessionId();
        eventRecord.checked = initReady ? 1 : 0;
        // Starts with a retry count of 0; SendCallback raises it on each failure.
        sendEvent(eventRecord, 0);

        // Flush all cached events.
        flushCachedEvents();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Adds a name,time,level summary built from whichever of those keys exist; for example,
     * event_name x, event_time 100 and current_level 3 give x,100,3. When a 52nd entry is added,
     * the oldest is dropped, and then pendingEvents is refilled from the list.
     */
    public void updateEventHistory(Map<String, String> eventMap) {
        pendingEvents.clear();
        StringBuffer buffer = new StringBuffer();
        if (eventMap.containsKey("event_name")) {
            buffer.append(eventMap.get("event_name"));
            buffer.append(",");
        }
        if (eventMap.containsKey("event_time")) {
            buffer.append(eventMap.get("event_time"));
            buffer.append(",");
        }
        if (eventMap.containsKey("current_level")) {
            buffer.append(eventMap.get("current_level"));
        }

        recentEvents.add(buffer.toString());
        if (recentEvents.size() > 51) {
            recentEvents.remove(0);
        }
        pendingEvents.addAll(recentEvents);
    }

    /**
     * With no network, the event goes straight to the database with its session and checked flag,
     * the init listener gets code 404, and the resend timer starts. Otherwise the result of the
     * post goes to a SendCallback that holds the record and the retry count.
     */
    public void sendEvent(EventRecord eventRecord, final int retryCount) {
        if (!NetworkMonitor.getInstance().isAvailable()) {
            if (initListener != null)
                initListener.onInitFailed(404, "Network is unable!");
            EventLogger.logError("[EventDataManager] => send error, Network is unable! ");
            DBManager.insertEvent(eventRecord.eventValues, eventRecord.session, eventRecord.isChecked());
            startCycleSendTimer();
            return;
        }
        //发送数据，失败后最多重发2次
        HttpHelper.post("https://log.events.example/log", null, eventRecord.eventValues,
                new SendCallback(this, retryCount, eventRecord));
    }

    public void setDebugMode(boolean isOpen) {
        EventLogger.setEnabled(isOpen);
    }
}
