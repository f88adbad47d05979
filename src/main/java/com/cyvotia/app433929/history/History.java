/*
 * Keeps a bounded back stack of visited pages: push makes a new entry current and stacks the old
 * one, and pop steps back by making the newest stacked entry current.
 */
package com.cyvotia.app433929.history;

import java.util.Stack;

public final class History {

	private HistoryEntry current;
	private Stack history = new Stack();
	private int limit = 10;
	private final HistoryEntry sentinel = new HistoryEntry();

	public final HistoryEntry push(String url, String title, int id){
		// With limit 10, a current entry and 9 stacked, one oldest entry is dropped, so push ends
		// with 9 stacked plus the new current.
		while((this.history.size() + ((this.current == null) ? 0 : 1)) >= this.limit){
			this.history.remove(this.history.firstElement());
		}
		HistoryEntry entry = new HistoryEntry();
		entry.url = url;
		entry.id = id;
		entry.title = title;
		if(this.current != null){
			this.history.add(this.current);
		}
		this.current = entry;
		return entry;
	}

	public final HistoryEntry pop() {
		HistoryEntry entry;
		// With nothing stacked, pop returns null and current is left as it was.
		if(this.history.size() == 0){
			entry = null;
		}else{
			this.current = (HistoryEntry)this.history.pop();
			entry = this.current;
		}
		return entry;
	}
}
