/*
 * Base for the app's activities. It removes the title bar and owns one ActivityMessageHandler per
 * activity, exposed through getHandler. Subclasses override onMessage, which by default does
 * nothing.
 */
package com.cyvotia.app433929.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BaseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and subclasses call
        // super.onCreate before their own setContentView.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }
    
    private Handler handler = new ActivityMessageHandler(this);
    
    protected void onMessage(Message msg)
    {
    	
    }
	public final Handler getHandler()
	{
		return this.handler;
	}
}
