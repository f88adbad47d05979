/*
 * Callback that processes an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app433929.handler;

import android.os.Message;

import com.cyvotia.app433929.activity.BaseActivity;

public interface MessageHandler {
	void handleMessage(BaseActivity activity, Message msg);
}
