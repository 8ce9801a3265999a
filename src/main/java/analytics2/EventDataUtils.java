/*
 * Keeps running game statistics in EventDataManager.sharedPrefs: daily and total event counts,
 * per-level counts, resource totals for diamond, experience, currency, coins and props, and the
 * highest level reached per model. Resource methods take one event's field map. A "get" adds the
 * amount, and a "use" subtracts it only when the stored total covers it. Integer totals are also
 * mirrored into an in-memory cache. Level state lives both in levelMap and in a stored
 * "model:level;..." string, so loadModelLevel should run before getCurrentLevel in a new process.
 * It also signs maps, converts JSON and date text, and starts the rate and server-time requests
 * that the two callback classes answer.
 */
package analytics2;

import android.text.TextUtils;

import app.event.EventDataManager;

import stats.callback.ResultListener;
import stats.util.PropCounter;

import com.zenratra.utils.HashUtils;
import com.zenratra.utils.http.HttpHelper;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDataUtils {
    /**
     * Result of the latest "use" in getTotalProp: true only when the props were deducted. A "get",
     * a missing key or another res_type leaves it as it was.
     */
    public static boolean propUsed = false;
    /**
     * Model name mapped to its highest level_id as text, in insertion order; the in-memory copy of
     * the stored StringBuffer_CurrentLevel string.
     */
    private static LinkedHashMap<String, String> levelMap = new LinkedHashMap<String, String>();
    /**
     * Last integer totals written by addIntTotal in this process, read when an event lacks the
     * resource fields.
     */
    private static HashMap<String, String> totalsMap = new HashMap<String, String>();
    private static String currentLevel = "";
    /**
     * Epoch milliseconds of the last rate reply saved by RequestRateCallback; 0 until one
     * succeeds.
     */
    public static long lastRateRequestTime = 0;

    /**
     * Counts calls per key and day of year by storing under the key plus the day number, e.g.
     * "login" on day 45 is kept under "login45". It returns the new count, starting at 1.
     */
    public static int incrementDailyCount(String key){
        Calendar calendar = Calendar.getInstance();
        int tmp_day = calendar.get(Calendar.DAY_OF_YEAR);
        String keyDay = key + tmp_day;
        int tmp_cnt =
                EventDataManager.sharedPrefs.getInt(keyDay, 0);
        tmp_cnt += 1;
        EventDataManager.sharedPrefs.putInt(keyDay, tmp_cnt);
        return tmp_cnt;
    }

    /**
     * Rebuilds levelMap from the stored string, e.g. "a:3;b:5" gives a→3 and b→5. The map is
     * cleared first, so a missing string leaves it empty.
     */
    public static void loadModelLevel() {
        EventLogger.logDebug("EventDataUtils => init and loadModelLevel.");
        levelMap.clear();
        String modelLevelAll = EventDataManager.sharedPrefs.getString("StringBuffer_CurrentLevel");
        if (modelLevelAll == null) {
            EventLogger.logDebug("EventDataUtils => return loadModelLevel() because modelLevelAll is null !");
            return;
        }
        String[] modelLevels = modelLevelAll.split(";");
        for (String item : modelLevels) {
            String[] tmp_kvs = item.split(":");
            // A part without exactly one colon is skipped, and the remaining parts are still read.
            if (tmp_kvs.length == 2) {
                String k = tmp_kvs[0];
                String v = tmp_kvs[1];
                levelMap.put(k, v);
            }
        }
    }

    public static int incrementTotalCount( String evtId ){
        String tmpKey = evtId + "eventTotalCount";
        int tmpOld =
                EventDataManager.sharedPrefs.getInt(tmpKey);
        // A stored -1 is taken as no count yet, so the first call stores and returns 1, and each
        // later call adds 1.
        if (tmpOld != -1) {
            tmpOld += 1;
            EventDataManager.sharedPrefs.putInt(tmpKey, tmpOld);
        }else {
            tmpOld = 1;
            EventDataManager.sharedPrefs.putInt(tmpKey, tmpOld);
        }
        return tmpOld;
    }

    /**
     * 获取钻石总量
     */
    public static int getTotalDiamond(Map<String, String> res){
        // All three keys must be present to change the total. Otherwise the cached or stored total
        // is returned unchanged.
        if (res.containsKey("res_type") && res.containsKey("res_handle") && res.containsKey("diamond")) {
            String mDiamondType = res.get("res_type");
            String resHandle;
            // Any res_type but diamond, or a res_handle that is neither get nor use, changes
            // nothing and returns the stored total. A use is subtracted only when covered: total
            // 10 and use 4 gives 6, while use 15 leaves 10.
            if(mDiamondType.equals("diamond")) {
                // 操作类型
                resHandle = res.get("res_handle");
                // 由于事先已经判空，所以此处无需再次判空
                if (resHandle.equals("get")) {
                    // 获得
                    addIntTotal( "resGetTotalDiamond_diamond",  Integer.parseInt(res.get("diamond")),totalsMap);
                } else if (resHandle.equals("use")) {
                    // 使用
                    int mTotalDiamond =
                            EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond", 0);
                    // A non-numeric diamond value makes Integer.parseInt throw
                    // NumberFormatException, which is not caught here.
                    int currentDiamond = Integer.parseInt(res.get("diamond"));
                    // 如果总量为0,则说明钻石数量用完了，则此次为无效
                    if(mTotalDiamond == 0){
                        EventLogger.logDebug("EventDataUtils => resGetTotalDiamond() You haven't got any gold diamond and can't consume them, so the result is return 0!");
                        return 0;
                    }
                    if (mTotalDiamond >= currentDiamond) {
                        addIntTotal( "resGetTotalDiamond_diamond", -Integer.parseInt(res.get("diamond")),totalsMap);
                    } else{
                        EventLogger.logDebug("EventDataUtils => resGetTotalDiamond() mTotalDiamond <  diamond ,So it can't be consumed !");
                    }
                }
                // Returns the stored total, which addIntTotal keeps equal to the totalsMap copy.
                return EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond", 0);
            }else {
                EventLogger.logDebug("EventDataUtils => resGetTotalDiamond() res_type is not diamond !");
                //若res_type不为diamond，默认返回当前的diamond总量
                return EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond", 0);
            }
        }else{
            EventLogger.logDebug("EventDataUtils => resGetTotalDiamond() res_type 、 res_handle 、diamond  is null!");
            // When keys are missing, the in-memory cache is used, or the stored total before any
            // update in this process.
            if(totalsMap.get("resGetTotalDiamond_diamond") != null){
                return Integer.parseInt(totalsMap.get("resGetTotalDiamond_diamond"));
            }else{
                return EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond", 0);
            }

        }
    }

    /**
     * 获取经验总量
     */
    public static int getTotalExperience(Map<String, String> res){
        // Same flow as getTotalDiamond, using the experience field and its own stored key.
        if (res.containsKey("res_type") && res.containsKey("res_handle") && res.containsKey("experience")) {
            String experienceType = res.get("res_type");
            if(experienceType.equals("experience")) {
                // 操作类型
                String resHandle = res.get("res_handle");
                // 由于事先已经判空，所以此处无需再次判空
                if (resHandle.equals("get")) {
                    // 获得
                    addIntTotal( "resGetTotalExperience_experience",  Integer.parseInt(res.get("experience")),totalsMap);
                } else if (resHandle.equals("use")) {
                    // 使用
                    int totalExperience =
                            EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience", 0);
                    // Example: total 5 and use 5 leaves 0, and the next use then returns 0 through
                    // the zero check below.
                    int currentExperience = Integer.parseInt(res.get("experience"));
                    // 如果总量为0,则说明经验用完了，则此次为无效
                    if(totalExperience == 0){
                        EventLogger.logDebug("EventDataUtils => resGetTotalExperience() You haven't got any gold experience and can't consume them, so the result is return 0!");
                        return 0;
                    }
                    if (totalExperience >= currentExperience) {
                        addIntTotal( "resGetTotalExperience_experience", -Integer.parseInt(res.get("experience")),totalsMap);
                    } else{
                        EventLogger.logDebug("EventDataUtils => resGetTotalExperience() mTotalExperience <  experience ,So it can't be consumed !");
                    }
                }
                return EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience", 0);
            }else {
                EventLogger.logDebug("EventDataUtils => resGetTotalExperience() res_type is not experience !");
                //若res_type不为experience，默认返回当前的experience总量
                return EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience", 0);
            }
        }else{
            EventLogger.logDebug("EventDataUtils => resGetTotalExperience() res_type 、 res_handle 、experience  is null!");
            // totalsMap holds a value only after addIntTotal has run in this process. Before that,
            // the stored total is read.
            if(totalsMap.get("resGetTotalExperience_experience") != null){
                return Integer.parseInt(totalsMap.get("resGetTotalExperience_experience"));
            }else{
                return EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience", 0);
            }

        }
    }

    /**
     * Returns the formatted counts of all props, e.g. "p1:3;p2:1". Props at 0 or below are left
     * out by formatMap.
     */
    public static String getTotalProp(Map<String, String> res){
        String hashStingNow;
        // All four keys are needed to change a count. Otherwise the saved snapshot is returned, or
        // "0" when none has been saved.
        if (res.containsKey("res_type") && res.containsKey("res_handle") && res.containsKey("res_prop_num") && res.containsKey("prop_id")) {
            String propType = res.get("res_type");
            // Any res_type but prop returns null and leaves both the counts and propUsed
            // unchanged.
            if (propType.equals("prop")) {
                /*****get；use 分情况*****/
                String propId = res.get("prop_id");
                String useNum = res.get("res_prop_num");
                // res_prop_num must be an integer string, or parseInt throws
                // NumberFormatException.
                int operaPropId_num = Integer.parseInt(useNum);
                String operaType = res.get("res_handle");
                if (operaType.equals("get")) {
                    PropCounter.addProp(propId, operaPropId_num);

                } else if (operaType.equals("use")) {
                    // Example: count 3 and use 2 leaves 1 and sets propUsed true. Use 5 keeps 3
                    // and sets it false. A count of 0 returns "0" without updating the snapshot.
                    int tmp = PropCounter.getPropCount(propId);
                    // 不可使用小于0的道具
                    // 道具小于0的数据，不记录
                    // 防止出现负数
                    if(tmp <= 0){
                        EventLogger.logDebug("EventDataUtils => resGetTotalPropNow() You have not obtained the item and cannot consume it, so the item result return 0!");
                        propUsed = false;
                        return "0";
                    }
                    if (tmp >= operaPropId_num) {
                        propUsed = true;
                        PropCounter.addProp(propId, -operaPropId_num);
                    } else {
                        EventLogger
                                .logDebug("EventDataUtils => resGetTotalPropNow() prop_idNum <  res_prop_num ,So it can't be consumed !");
                        propUsed = false;
                    }
                }

                // 更新到Manager中
                HashMap<String, String> allProps = PropCounter.getAllProps();
                // The snapshot is saved so that the missing-key branch can return it on a later
                // call.
                hashStingNow = formatMap(allProps);
                EventDataManager.sharedPrefs.putString("resGetTotalPropNow", hashStingNow);
                return hashStingNow;
            } else {
                return null;
            }
        }else{
            //若res_type、res_handle、res_prop_num、prop_id 中任何一个字段缺失，则返回当前道具情况
            EventLogger.logDebug("EventDataUtils => return resGetTotalPropNow() res_type、res_handle、res_prop_num、prop_id is null!");
            hashStingNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if(hashStingNow == null){
                return "0";
            }
            return hashStingNow;
        }
    }

    /**
     * Adds a random nonce in 0..9999 under the key "none" and a hash of appkey + event_time +
     * nonce under "sign". The given map is changed in place and then returned.
     */
    public static Map<String, String> addSign(Map<String, String> map) {
        String appKey = map.get("appkey");
        String eventTime = map.get("event_time");
        String nonce = String.valueOf(new SecureRandom().nextInt(10000));
        // A missing appkey or event_time joins as the text "null", so a hash is still produced.
        String sign = HashUtils.hash(appKey + eventTime + nonce);
        map.put("none", nonce);
        map.put("sign", sign);
        return map;
    }

    /**
     * With model and level_id, merges the level and returns every model's highest level, e.g.
     * stored a:3 plus model b at level 2 gives "a:3;b:2". Without them, it returns the stored
     * string, or "0" when none exists.
     */
    public static String getCurrentLevel(Map<String, String> evntMap) {
        if (evntMap.containsKey("model") && evntMap.containsKey("level_id")) {
            // level_id must parse as an int, or NumberFormatException is thrown.
            currentLevel = mergeLevel(evntMap.get("model"), Integer.parseInt(evntMap.get("level_id")));
        } else {
            if (EventDataManager.sharedPrefs.getString("StringBuffer_CurrentLevel") == null) {
                EventLogger.logDebug("EventDataUtils => currentLevel model or level_id is null! return -> 0");
                return "0";
            }
            currentLevel = EventDataManager.sharedPrefs.getString("StringBuffer_CurrentLevel");
            EventLogger.logDebug("EventDataUtils => currentLevel model or level_id is null!");
        }
        return currentLevel;
    }

    /**
     * 获取货币总量
     */
    public static int getTotalCurrency(Map<String, String> res){
        // Same flow as getTotalDiamond, using the currency field and its own stored key.
        if (res.containsKey("res_type") && res.containsKey("res_handle") && res.containsKey("currency")) {
            String currencyType = res.get("res_type");
            String resHandle;
            if(currencyType.equals("currency")) {
                // 操作类型
                resHandle = res.get("res_handle");
                // 由于事先已经判空，所以此处无需再次判空
                if (resHandle.equals("get")) {
                    // 获得
                    addIntTotal("resGetTotalCurrency_Currency", Integer.parseInt(res.get("currency")),totalsMap);
                } else if (resHandle.equals("use")) {
                    // 使用
                    int TotalCurrency = EventDataManager.sharedPrefs.getInt("resGetTotalCurrency_Currency", 0);
                    int currentCurrency = Integer.parseInt(res.get("currency"));
                    // 如果总量为0,则说明币用完了，则此次为无效
                    if(TotalCurrency == 0){
                        EventLogger.logDebug("EventDataUtils => resGetTotalCurrency() You haven't got any currency and can't consume them, so the result is return 0!");
                        return 0;
                    }
                    // Example: total 8 and use 8 stores 0. Total 8 and use 9 keeps 8 and only
                    // logs.
                    if (TotalCurrency >= currentCurrency) {
                        addIntTotal("resGetTotalCurrency_Currency",  -currentCurrency,totalsMap);
                    } else{
                        EventLogger.logDebug("EventDataUtils => resGetTotalCurrency() TotalCurrency <  currency ,So it can't be consumed !");
                    }
                }
                return EventDataManager.sharedPrefs.getInt("resGetTotalCurrency_Currency", 0);
            }else {
                EventLogger.logDebug("EventDataUtils => resGetTotalCurrency() res_type is not currency !");
                //若res_type不为currency，默认返回当前的currency总量
                return EventDataManager.sharedPrefs.getInt("resGetTotalCurrency_Currency", 0);
            }
        }else{
            EventLogger.logDebug("EventDataUtils => resGetTotalCurrency() res_type 、 res_handle 、currency  is null!");
            // Falls back to the cache first, then to the stored value, as in the other total
            // methods.
            if(totalsMap.get("resGetTotalCurrency_Currency") != null){
                return Integer.parseInt(totalsMap.get("resGetTotalCurrency_Currency"));
            }else{
                return EventDataManager.sharedPrefs.getInt("resGetTotalCurrency_Currency", 0);
            }

        }
    }

    /**
     * Counts events per evntId + model + level_id across all days and returns the new count.
     * Without model or level_id it returns 0 and stores nothing.
     */
    public static int levelEventCount(String evntId,Map<String, String> evntMap) {
        int result = 0;
        if (evntMap.containsKey("model") && evntMap.containsKey("level_id")) {
            // The parts are joined with no separator, e.g. "win", "a" and "3" give the key
            // "wina3".
            String key = evntId
                    + evntMap.get("model")
                    + evntMap.get("level_id");
            // Only a positive stored value is carried over, so an absent key starts the count at
            // 1.
            if (EventDataManager.sharedPrefs.getInt(key) > 0) {
                result =
                        EventDataManager.sharedPrefs.getInt(key);
            }
            result = result + 1;
            EventDataManager.sharedPrefs.putInt(key, result);
        }else {
            EventLogger.logDebug("EventDataUtils" + evntId + " => leveEventCount is 0 because model or level_id is null !");
        }
        return result;
    }

    /**
     * Raises a model's level but never lowers it: stored 5 with new 3 keeps 5, and new 7 stores 7.
     * It always rewrites the stored string from the whole of levelMap, so levelMap must already
     * hold the stored levels.
     */
    private static String mergeLevel(String model, int new_level) {
        int out_level = 0;
        if (levelMap.containsKey(model)) {
            out_level = Integer.parseInt(levelMap.get(model));
        }
        // 大于当前关卡才更新关卡
        if (new_level > out_level) {
            levelMap.put(model, String.valueOf(new_level));
        }
        // formatMap drops levels of 0 or below, so a model whose level is 0 does not appear in the
        // string.
        String result = formatMap(levelMap);
        EventDataManager.sharedPrefs.putString("StringBuffer_CurrentLevel",result);
        return result;
    }

    /**
     * Same flow as getTotalDiamond, using the coins field and its own stored key.
     */
    public static int getTotalCoins(Map<String, String> res){
        if (res.containsKey("res_type") && res.containsKey("res_handle") && res.containsKey("coins")) {
            String coinsType = res.get("res_type");
            String resHandle;
            if(coinsType.equals("coins")) {
                // 操作类型
                resHandle = res.get("res_handle");
                // 由于事先已经判空，所以此处无需再次判空
                if (resHandle.equals("get")) {
                    // 获得
                    addIntTotal("resGetTotalCoins_coins",  Integer.parseInt(res.get("coins")),totalsMap);
                } else if (resHandle.equals("use")) {
                    // 使用
                    int TotalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins", 0);
                    int currentCoins = Integer.parseInt(res.get("coins"));
                    // 如果总量为0,则说明币用完了，则此次为无效
                    if(TotalCoins == 0){
                        EventLogger.logDebug("EventDataUtils => resGetTotalCoins() You haven't got any gold coins and can't consume them, so the result is return 0!");
                        return 0;
                    }
                    // Example: total 20 and use 5 stores 15. A use larger than the total changes
                    // nothing.
                    if (TotalCoins >= currentCoins) {
                        addIntTotal("resGetTotalCoins_coins", -Integer.parseInt(res.get("coins")), totalsMap);
                    } else{
                        EventLogger.logDebug("EventDataUtils => resGetTotalCoins() TotalCoins <  coins ,So it can't be consumed !");
                    }
                }
                return EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins", 0);
            }else {
                EventLogger.logDebug("EventDataUtils => resGetTotalCoins() res_type is not coins !");
                //若res_type不为coins，默认返回当前的coins总量
                return EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins", 0);
            }
        }else{
            EventLogger.logDebug("EventDataUtils => resGetTotalCoins() res_type 、 res_handle 、coins  is null!");
            if(totalsMap.get("resGetTotalCoins_coins") != null){
                return Integer.parseInt(totalsMap.get("resGetTotalCoins_coins"));
            }else{
                return EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins", 0);
            }

        }
    }

    /**
     * Flattens one level of JSON into strings. Array elements are keyed by index "0", "1", and so
     * on. A nested object or array becomes the text of its own converted map, e.g. {"a":{"b":1}}
     * gives a → "{b=1}". Malformed JSON returns null, and text starting with neither [ nor {
     * returns an empty map.
     */
    public static Map<String, String> json2Map(String jsonStr) {
        // An empty or blank string makes charAt(0) throw StringIndexOutOfBoundsException, which
        // the JSONException catch does not handle.
        jsonStr = jsonStr.trim();
        Map<String, String> map = new HashMap<>();
        try {
            if (jsonStr.charAt(0) == '[') {
                // 考虑JSONArray开头情况
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = jsonArray.get(i);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        map.put(i + "", String.valueOf(json2Map(object.toString().trim())));
                    } else {
                        map.put(i + "", jsonArray.getString(i));
                    }
                }
            } else if (jsonStr.charAt(0) == '{') {
                // 考虑JSONObject开头情况
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator keyIterator = jsonObject.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    Object valueObject = jsonObject.get(key);
                    if (valueObject instanceof JSONArray
                            || valueObject instanceof JSONObject) {
                        map.put(key, String.valueOf(json2Map(valueObject.toString().trim())));
                    } else {
                        // A JSON null value comes back as the text "null".
                        map.put(key, valueObject.toString().trim());
                    }
                }
            } else {
                EventLogger.logDebug("EventDataUtils"+"json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            EventLogger.logError("EventDataUtils"+"json2Map: 字符串格式错误: " +
                    e);
            map = null;
        }
        return map;
    }

    /**
     * Counts events per evntId + model + level_id for the current day and returns the new count.
     * Without model or level_id, it returns 0.
     */
    public static int levelDayEventCount(String evntId, Map<String, String> evntMap) {
        // leveEventCount统计总次数
        // leveDayEventCount统计每天次数
        int result = 0;
        // 缺省，则给0
        if (evntMap.containsKey("model") && evntMap.containsKey("level_id")) {
            // 由model 、level_id 组成唯一标识
            String key = evntId
                    + evntMap.get("model")
                    + evntMap.get("level_id")
                    + "leveDayEventCount";
            // Each key keeps its own day marker, so a new day resets each key on its first count.
            final int day = EventDataManager.sharedPrefs
                    .getInt("shareSinaDay" + key, -1);
            final Calendar calendar = Calendar.getInstance();
            // Example: marker 45, today 45 and stored 2 gives 3. Marker 45 and today 46 stores 1
            // and moves the marker to 46.
            int tmp_day = calendar.get(Calendar.DAY_OF_YEAR);
            // 如果相等
            if( day != -1 && day == tmp_day) {
                // 如果已有记录则累加
                if (EventDataManager.sharedPrefs.getInt(key) > 0) {
                    result =
                            EventDataManager.sharedPrefs.getInt(key);
                }
                result = result + 1;
                EventDataManager.sharedPrefs.putInt(key, result);
            }else {
                // 重新设置,day为新一天
                result = 1;
                EventDataManager.sharedPrefs.putInt(key, result);
                EventDataManager.sharedPrefs.putInt("shareSinaDay" + key, tmp_day);
            }
        }else {
            EventLogger.logDebug("EventDataUtils" + evntId + " => leveDayEventCount is 0 because model or level_id is null !");
        }
        return result;
    }

    /**
     * Adds val to the stored int, or to 0 if absent, and writes the sum both to the given map as
     * text and to the preferences, e.g. stored 10 and val -4 give 6 and "6". Callers subtract by
     * passing a negative val.
     */
    public static void addIntTotal(final String key, int val, Map<String, String> map) {
        int newTotal = EventDataManager.sharedPrefs.getInt(key, 0)
                + val;
        map.put(key, String.valueOf(newTotal));
        EventDataManager.sharedPrefs.putInt(key, newTotal);
    }

    /**
     * Like addIntTotal for decimals kept as text. A missing or empty value starts from 0.0, e.g.
     * stored "1.5" plus 2 stores "3.5".
     */
    public static void addDoubleTotal(final String key, double val, Map<String, String> map) {
        String timeStr = EventDataManager.sharedPrefs.getString(key);
        if(timeStr == null || TextUtils.isEmpty(timeStr)){
            double tmp = 0;
            tmp = tmp + val;
            map.put(key, String.valueOf(tmp));
            EventDataManager.sharedPrefs.putString(key, String.valueOf(tmp));
        }else {
            // Stored text that is not a number makes Double.valueOf throw NumberFormatException.
            double temp=Double.valueOf(timeStr)+val;//相加后的值
            map.put(key, String.valueOf(temp));
            EventDataManager.sharedPrefs.putString(key, String.valueOf(temp));
        }
    }

    /**
     * Parses a yyyyMMddHHmmss string in the device's default time zone and returns epoch
     * milliseconds. Text that fails to parse, or null, is logged and gives 0.
     */
    public static long dateToStamp(String time) {
        long mSeconds =0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("EventDataUtils dateToStamp is error: " + e.getMessage());
        }
        return mSeconds;
    }

    /**
     * Joins entries as key:value separated by ";" in the map's iteration order. Numeric values at
     * or below 0 are skipped, and non-numeric values are kept, e.g. {a=3, b=0, c=x} gives
     * "a:3;c:x". Null or empty input gives "".
     */
    public static  String formatMap(HashMap<String, String> map) {
        String result ;
        StringBuffer levelSB = new StringBuffer();

        // map size 大于0
        if (map == null || map.isEmpty()) {
            result = levelSB.toString();
            EventLogger.logDebug("EventDataUtils => getData maps is null !");
            return result;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                float num = Float.valueOf(value);
                if (num <= 0) {
                    continue;
                }
            } catch (NumberFormatException e) {
                EventLogger.logError(e.getMessage());
            }

            levelSB.append(key);
            levelSB.append(":");
            levelSB.append(value);
            levelSB.append(";");
        }

        // 去掉尾部多余分号
        if (levelSB.length() > 0) {
            // Removes the separator after the last entry, so "a:3;" becomes "a:3".
            levelSB.deleteCharAt(levelSB.length() - 1);
        }
        result = levelSB.toString();

        return result;
    }


    /**
     * Sends the request asynchronously and returns before any result exists. RequestRateCallback
     * stores the reply and sets lastRateRequestTime.
     */
    public static void requestRate(){
        String rateUrl = "https://sdk-config.example/rate.info";
        HttpHelper.get(rateUrl, new RequestRateCallback());
    }

    /**
     * The default time zone ID is sent as a query parameter. ServerTimeCallback then passes the
     * digits of the reply, or an error code, to listener.
     */
    public static void requestServerTime(final ResultListener listener){
        // 获取时区信息
        TimeZone tz = TimeZone.getDefault();
        // mTimeZone is only logged and is not sent.
        String mTimeZone = tz.getDisplayName(false, TimeZone.SHORT) +" Timezon id: " + tz.getID();
        EventLogger.logDebug( "EventDataUtils_"+ "TimeZone: " + mTimeZone);

        String timeUrl = "http://sdk-config.example/getTime?tz=" + tz.getID();

        HttpHelper.get(timeUrl, new ServerTimeCallback(listener));
    }
}
