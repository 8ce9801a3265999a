/*
 * A singleton queue of unsent analytics records in the "queue" table of DatabaseSetup's database.
 * add appends one row of store and record, and flush walks the rows. Both methods are synchronized
 * on the one instance, so an add from another thread waits until a running flush ends.
 */
package sdk.platform.analytics.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenratra.analytics.statistics.StatisticsManager;
import com.zenratra.utils.LogUtils;

import sdk.platform.analytics.storage.database.DatabaseSetup;

/**
 * Keeps the records that could not be sent in the analytics database and sends them again on
 * flush().
 */
public class EventScheduler {
    private static final EventScheduler INSTANCE = new EventScheduler();

    public static EventScheduler getInstance() {
        return INSTANCE;
    }

    /** Keeps record (a JSON object) for store; without the database it is dropped. */
    public synchronized void add(String store, String record) {
        SQLiteDatabase db = DatabaseSetup.database();
        // The database is null until StorageSetup.init and DatabaseSetup.run have both run.
        if (db == null) {
            LogUtils.error("analytics record for " + store + " dropped: no database");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("store", store);
        values.put("record", record);
        db.insert("queue", null, values);
    }

    /** Hands each kept record to StatisticsManager again; a record that fails again is kept again. */
    public synchronized void flush() {
        SQLiteDatabase db = DatabaseSetup.database();
        if (db == null) {
            return;
        }
        // Ordered by the autoincrement id, so records go out in the order they were added.
        try (Cursor c = db.query("queue", new String[]{"id", "store", "record"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                // Deleting before sending removes the row even if send throws. Any exception ends
                // the loop through the catch below, and the rows after it stay for the next flush.
                db.delete("queue", "id = ?", new String[]{String.valueOf(c.getLong(0))});
                StatisticsManager.getInstance().send(c.getString(1), c.getString(2));
            }
        } catch (Exception e) {
            LogUtils.logError("analytics flush failed", e);
        }
    }
}
