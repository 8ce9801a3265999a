/*
 * One queued row in the form DBManager.updateEvent writes it back, with checked stored as 1 or 0.
 */
package app.event.db;

import java.util.Map;

public class EventRecord {
    int id;
    public String eventKey;
    public Map<String, String> eventValues;
    public String session;
    public int checked;
	
	public boolean isChecked(){
		return checked == 1;
	}
}
