/*
 * Thread-safe FIFO of Session objects, filled by enqueue or by loading saved session files from
 * the app's files directory.
 */
package com.cyvotia.app433929.session;

import android.content.Context;

import com.cyvotia.app433929.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

	private Queue sessions = new ConcurrentLinkedQueue();

	public final synchronized void enqueue(Session session) {
		sessions.add(session);
	}

	public final synchronized Session dequeue() {
		// Returns null when the queue is empty.
		return (Session) sessions.poll();
	}

	public final synchronized void loadSessions(Context context) {
		File[] files = context.getFilesDir().listFiles(
			new SessionFileFilter());
		// listFiles yields null if the directory cannot be read, which leaves the queue unchanged.
		if (files != null) {
			for (File file : files) {
				try {
					Session session = new Session(file.getName());
					session.load(context);
					sessions.add(session);
				} catch (Exception ex) {
					ErrorReporter.report(ex);
				}
			}
		}
	}

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}
}
