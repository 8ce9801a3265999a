/*
 * Creates the single queue table that DBManager reads and writes, with an autoincrement id and a
 * column for each event field.
 */
package app.event.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {
	

	public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table datdaacqu("
				+ "id integer primary key autoincrement, "
				+ "event_key text , "
				+ "event_values text, "
				+ "session text, "
				+ "checked integer, "
                + "sended integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Upgrading drops the table before recreating it, so any queued rows are lost when the
		// version number rises.
		db.execSQL("DROP TABLE IF EXISTS datdaacqu");
		onCreate(db);
		
	}

}
