/*
 * Creates a single SQLiteOpenHelper lazily in run(), and database() opens the file through it on
 * demand.
 */
package sdk.platform.analytics.storage.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sdk.platform.analytics.storage.StorageSetup;

/**
 * The analytics database: the records kept for sending again (EventScheduler), one row each with
 * its store. run() opens it in the context given to StorageSetup.init.
 */
public class DatabaseSetup {
    private static SQLiteOpenHelper helper;

    public static synchronized void run() {
        // run does nothing until StorageSetup.init has supplied a context, and nothing after the
        // first success, so repeated calls are harmless.
        if (helper != null || StorageSetup.context == null) {
            return;
        }
        // The constructor does not open the file. onCreate runs on the first getWritableDatabase,
        // which creates the queue table.
        helper = new SQLiteOpenHelper(StorageSetup.context, "analytics_queue.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE queue (id INTEGER PRIMARY KEY AUTOINCREMENT, store TEXT, record TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database, or null before run(). */
    public static synchronized SQLiteDatabase database() {
        // getWritableDatabase returns the already open database on later calls, and can throw when
        // the file cannot be opened.
        return helper == null ? null : helper.getWritableDatabase();
    }
}
