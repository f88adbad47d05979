/*
 * Extends message callbacks with result, update and error callbacks that carry a status code.
 */
package com.cyvotia.app433929.listener;

public interface LoadListener extends MessageListener {
	
    public void onResult(Object result, Integer statusCode);
    public void onUpdate(Object result, Integer statusCode);
    public void onError(Exception e, Integer errorCode);   
}
