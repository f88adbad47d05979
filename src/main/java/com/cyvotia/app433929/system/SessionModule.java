/*
 * Records app sessions. init loads saved sessions into a SessionQueue and creates a
 * SessionReporter transport and a daemon SessionSender thread. It then saves and queues a newly
 * started Session and wakes the sender so the queue is drained. release stops the sender thread.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.session.Session;
import com.cyvotia.app433929.session.SessionQueue;
import com.cyvotia.app433929.session.Transport;
import com.cyvotia.app433929.session.analytics.SessionReporter;

import java.io.IOException;

public final class SessionModule extends Module
{
	/**
	 * Package-private so that SessionSender reads the transport and queue directly.
	 */
	Transport transport;
	SessionQueue sessionQueue;
	private SessionSender sender = null;
	
	@Override
	protected final boolean init(Context context) throws IOException {
		sessionQueue = new SessionQueue();
		sessionQueue.loadSessions(context);
		transport = new SessionReporter();
		((SessionReporter) transport).buildUrl();
		
		// Any sender still set is stopped first, so only one thread drains the queue.
		if (this.sender != null) {
			this.sender.stopSending();
		}
		this.sender = new SessionSender(this, context);
		this.sender.setDaemon(true);
		this.sender.start();
		
		final Session session = new Session();
		session.start();
		session.save(context);
		sessionQueue.enqueue(session);
		this.sender.wake();
		
		return true;
	}
	
	@Override
	protected final void release(Context context) {
		if (this.sender != null) {
			this.sender.stopSending();
			this.sender = null;
		}
	}
}
