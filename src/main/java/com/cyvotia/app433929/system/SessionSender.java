package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.session.Session;

import java.io.File;

/**
 * Background thread that drains the module's session queue until stopSending is called.
 */
final class SessionSender extends Thread {
	private SessionModule module;
	// Set before start, so a stopSending made before run begins is not undone.
	private boolean running = true;
	private Context context;
	
	public SessionSender(final SessionModule module, Context context) {
		super("Session Sender");
		
		this.module = module;
		this.context = context;
	}
		
	
	@Override
	public final void run() {
		while (running) {
			// Every dequeued session leaves the queue. Its file is deleted only when the transport
			// accepts it.
			while (!module.sessionQueue.isEmpty() && running) {
				final Session session = module.sessionQueue.dequeue();
				if (module.transport != null) {
					try {
						StatsModule.getLogger().info("Recording session " + session.getStartTime());
						if (module.transport.send()) {
							StatsModule.getLogger().info("Destroying session " + session.getStartTime());
							File sessionFile = session.getFile(this.context);
							if (sessionFile.exists()) {
								sessionFile.delete();
							}
						}
					} catch (Exception e) {
						ErrorReporter.logWarning("Failed to record session", e);
					}

				} else {
					StatsModule.getLogger().severe("No transport for session recording");
				}
			}
		
			// running and the queue are checked under the lock, so a stopSending or a wake made
			// before this point is not missed by wait().
			synchronized (this) {
				if (running && module.sessionQueue.isEmpty()) {
					try {
						// An interrupt just goes back to the outer loop.
						wait();
					} catch (InterruptedException e) {}
				}
			}
		}
	}



	public final synchronized void stopSending() {
		this.running = false;
		this.notifyAll();
	}
	

	public final synchronized void wake() {
		this.notifyAll();
	}
}
