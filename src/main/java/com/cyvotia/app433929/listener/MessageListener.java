/*
 * Receives plain text status messages, such as sync progress percentages.
 */
package com.cyvotia.app433929.listener;

public interface MessageListener {
    public void onMessage(String message);
}
