/*
 * A persisted session record that holds start and end times in milliseconds, with -1 meaning
 * unset. toMap writes both as strings under startTimeMS and endTimeMS, and restore parses them
 * back.
 */
package com.cyvotia.app433929.session;

import com.cyvotia.app433929.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

	private long         startTime = -1;
	private long           endTime = -1;

	private final Map values = new HashMap();

	public Session() {
		// The session_ prefix is what SessionFileFilter matches when sessions are reloaded.
		super("session_" + System.currentTimeMillis());
	}

	public Session(String fileName) {
		super(fileName);
	}

	@Override
	public final Map toMap() {
		values.put("startTimeMS", String.valueOf(startTime));
		values.put("endTimeMS", String.valueOf(endTime));
		return values;
	}

	@Override
	public final void restore(Map values) {
		// A missing key restores -1, and a non-numeric value makes Long.parseLong throw.
		this.startTime = values.get("startTimeMS") == null ? -1 : Long.parseLong((String) values.get("startTimeMS"));
		this.endTime = values.get("endTimeMS") == null ? -1 : Long.parseLong((String) values.get("endTimeMS"));
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void start() {
		startTime = System.currentTimeMillis();
	}
}
