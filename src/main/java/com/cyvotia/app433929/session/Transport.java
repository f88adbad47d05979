package com.cyvotia.app433929.session;

import java.io.IOException;

/**
 * Reports whether something is currently active.
 */
public interface Transport {
	boolean isActive() throws IOException;
}
