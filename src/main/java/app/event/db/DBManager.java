/*
 * Keeps analytics events in a local SQLite table and uploads them one row at a time. insertEvent
 * stores an event as JSON together with its session and checked flag. sendUnsentEvents reads one
 * row, corrects its time fields against the server offset when needed, encodes it as form text and
 * posts it with a SendCallback. On a response, that callback deletes the row and calls
 * sendUnsentEvents again for the next one. The static sending flag keeps a second upload from
 * starting while one is in flight. init must run before the other database methods, since they use
 * the static dbHelper.
 */
package app.event.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.ParamKey;
import stats.util.NetworkMonitor;
import stats.util.TimeHelper;

import com.zenratra.utils.LogUtils;
import com.zenratra.utils.http.HttpHelper;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class DBManager {
	private static final String[] columns = new String[] { "id", "event_key", "event_values", "session", "checked" };
	/**
	 * True while a post is in flight. It is set here before posting and cleared by SendCallback,
	 * or when there is nothing to send or no network; it is package-visible so SendCallback can
	 * reset it.
	 */
	static boolean sending = false;
	/**
	 * Set once by init and null until then.
	 */
	private static EventDbHelper dbHelper;

	/**
	 * Because of LIMIT 1, the result is only 0 or 1, so it tells whether any event is queued
	 * rather than how many.
	 */
	public static int getUnsentCount() {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "SELECT id FROM datdaacqu";
		sql = sql + " LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		count = c.getCount();
		c.close();
		return count;
	}

	public static void sendUnsentEvents() {
		// Locking on the class makes the check of sending and its later setting to true one step
		// for concurrent callers.
		synchronized (DBManager.class) {
			if (!NetworkMonitor.getInstance().isAvailable()) {
				EventLogger.logError("DBManager_sendFailedHistoryData error: Network is unable!");
				sending = false;
				return;
			}
			if (sending) {
				EventLogger.logDebug("DBManager _sendFailed onSending ");

				return;
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "SELECT id,event_key,event_values,session,checked FROM datdaacqu";
			// With LIMIT 1, each call uploads at most one row, so the do-while runs once; ids and
			// the _@_@_ separator would only matter for more rows.
			sql = sql + " LIMIT 1";
			Cursor c = db.rawQuery(sql, null);

			StringBuffer postbody = new StringBuffer();// 数据包
			StringBuffer ids = new StringBuffer();

			if (c.moveToFirst()) {
				do {
					int id = c.getInt(c.getColumnIndex("id"));
					String session = c.getString(c.getColumnIndex("session"));
					int checked = c.getInt(c.getColumnIndex("checked"));
					String eventKey = c.getString(c.getColumnIndex("event_key"));
					String eventValues = c.getString(c.getColumnIndex("event_values"));
					Map<String, String> eventMap = EventDataUtils.json2Map(eventValues);

					EventLogger.logDebug("DBManager" + "Querying the database for unsent events id: " + id + " event_key: " + eventKey + " event_values: " + eventValues);

					try {
						// send_type is dropped from the stored values and written again at the
						// front of the body, based on the session comparison.
						eventMap.remove("send_type");
						if(!TextUtils.isEmpty(postbody.toString())) {
							postbody.append("_@_@_");
						}
						// Rows from another or unknown session are sent unchanged as type 2. Rows
						// from the current session are type 1 and may have their times corrected
						// first.
						if (TextUtils.isEmpty(session) || !session.equals(TimeHelper.getSessionId())) {
							postbody.append("send_type=2&");
						} else {
							postbody.append("send_type=1&");
							// The correction runs only while the row is not yet checked and once
							// the server time is known, that is, greater than 0.
							if (checked != 1&&TimeHelper.getServerTime() > 0) {
								boolean isChecked=false;
								try {
									// Shifts the stored event time by the server offset; for
									// example, 1000 with an offset of 30 becomes 1030. checked
									// becomes 1 only if this parse succeeds, so a failed parse
									// leaves it at 0.
									long time = Long.parseLong(eventMap.get("event_time")) + TimeHelper.getServerOffset();
									eventMap.put("event_time", String.valueOf(time));
									isChecked=true;
								} catch (NumberFormatException e) {
									EventLogger.logError(e.getMessage());
								}

								// FIRST_START_TIME gets the same shift only while TimeHelper has
								// no saved first start time, and the shifted value is then saved
								// there.
								if (eventMap.containsKey(ParamKey.FIRST_START_TIME.getName())&& TextUtils.isEmpty(TimeHelper.getFirstStartTime())) {
									try {
										long firstStartTime = Long.valueOf(eventMap.get(ParamKey.FIRST_START_TIME.getName())) + TimeHelper.getServerOffset();
										eventMap.put(ParamKey.FIRST_START_TIME.getName(), String.valueOf(firstStartTime));
										TimeHelper.saveFirstStart(firstStartTime);
									} catch (NumberFormatException e) {
										EventLogger.logError(e.getMessage());
									}

								}
                                // The corrected map is signed and written back to the row before
                                // it is sent, so if the post fails, a row already marked checked
                                // is not shifted again on the next attempt.
                                EventDataUtils.addSign(eventMap);
                                EventRecord eventRecord = new EventRecord();
                                eventRecord.id = id;
                                eventRecord.eventKey = eventKey;
                                eventRecord.eventValues = eventMap;
                                eventRecord.session = session;
                                eventRecord.checked = isChecked?1:0;
								updateEvent(eventRecord);
							}
						}
						// Each entry becomes key=value&, with the value URL-encoded as UTF-8 and
						// the key left as is; the trailing & is removed afterwards.
						for (Map.Entry<String, String> entry : eventMap.entrySet()) {
							postbody.append(entry.getKey());
							postbody.append("=");
							postbody.append(URLEncoder.encode(entry.getValue(), "utf-8"));
							postbody.append("&");
						}
						// 删除最后一个&号
						postbody.deleteCharAt(postbody.length() - 1);
						// The id is recorded only after the row has been appended without error,
						// and SendCallback deletes exactly these ids.
						ids.append(id + ",");
					} catch (Exception e) {
						e.printStackTrace();
						EventLogger.logError("DBManager" + "mSendFailedMap is append error: " + e.getMessage());
					}
				} while (c.moveToNext());
				if (ids.length() > 0)
					ids.deleteCharAt(ids.length() - 1);
			}
			c.close();
			if (postbody.length() > 0) {
				EventLogger.logDebug("DBManager => 上传服务器总体数据" + " sen  post is json:  " + postbody.toString());
				// Set before posting, so calls made before the callback arrives return early.
				sending = true;
				HttpHelper.post("https://analytics.example/log", postbody.toString(), new SendCallback(ids));
			} else {
				sending = false;
			}


		}
	}
	/**
	 * Creates the helper once, for database file EVENTOUTSIDE.db at schema version 2; later calls
	 * keep the first context.
	 */
	public static void init(Context context) {
		if (dbHelper == null) {
			dbHelper = new EventDbHelper(context, "EVENTOUTSIDE.db", null, 2);
		}

	}

	/**
	 * ids is the comma-separated list built by sendUnsentEvents, for example "3,7", and it is
	 * placed directly inside the IN clause.
	 */
	public static void deleteEvents(String ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("DELETE FROM " + "datdaacqu" + " WHERE id IN(" + ids + ")");
		EventLogger.logDebug(" => delete id:"+ids+" to SQLiteDatabase");
	}

    /**
     * Rewrites every column of the row matching record.id, storing eventValues as JSON, and
     * returns false if any step throws. The finally block ends the transaction, which rolls it
     * back unless setTransactionSuccessful was reached.
     */
    public static boolean updateEvent(EventRecord record) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            JSONObject jObj = new JSONObject(record.eventValues);
			final ContentValues cv = new ContentValues();
            cv.put("id", record.id);
            cv.put("event_key", record.eventKey);
            cv.put("event_values", jObj.toString());
            cv.put("session", record.session);
            cv.put("checked", record.checked);

            db.update("datdaacqu", cv, "id = ?", new String[]{String.valueOf(record.id)});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogUtils.error("DBManager" + e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * The checked flag is stored in the checked column as "1" or "0". event_key is taken from the
     * EVENT_NAME entry of the map.
     */
    public static void insertEvent(Map<String, String> eventMap, String session, boolean checked) {
        String checkedText = checked ? "1" : "0";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		JSONObject jObj = new JSONObject(eventMap);
		// All four values are bound as parameters, and the id comes from the table's autoincrement
		// column.
		db.execSQL("INSERT INTO " + "datdaacqu" + "(" + "event_key" + "," + "event_values" + ", session, checked) VALUES(?,?,?,?)", new String[] { eventMap.get(ParamKey.EVENT_NAME.getName()), jObj.toString(), session, checkedText });
		EventLogger.logDebug("DBManager => save eventMap to SQLiteDatabase: " + jObj.toString());
	}

	public static void closeDatabase() {
		if (dbHelper != null) {
			try {
				// Any failure while opening or closing is logged, not thrown.
				dbHelper.getWritableDatabase().close();
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}
	}

}
