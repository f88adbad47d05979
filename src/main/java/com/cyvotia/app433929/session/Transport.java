/*
 * A failed send throws IOException, while a rejected one returns false.
 */
package com.cyvotia.app433929.session;

import java.io.IOException;

/**
 * Sends a session; true when it was accepted.
 */
public interface Transport {
	boolean send() throws IOException;
}
