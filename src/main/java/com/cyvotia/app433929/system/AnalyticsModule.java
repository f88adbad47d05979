/*
 * Ties crash reporting and a session flag to the module lifecycle. init reads the Crittercism id,
 * key and secret from ConfigProperties, initializes Crittercism with the application context, and
 * caches flurry.id. onStart opens the session and onStop closes it. Both are gated by the
 * flurry.enabled property. logError forwards an error only while sessionStarted is true.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.a.StackTraces;
import com.crittercism.app.Crittercism;

public final class AnalyticsModule extends Module
{
    private static final AnalyticsModule instance = new AnalyticsModule();
    private String flurryId = null;
    private boolean sessionStarted = false;

    @Override
    protected final boolean init(Context context) {
    	// Reads flurry.id early so that onStart normally finds it cached.
    	getFlurryId();
    	String crittercismAppId = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("crittercism.id");
    	String crittercismClientId = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("crittercism.key");
    	String crittercismClientSecret = SystemManager.getInstance().getConfigModule().getConfigManager().getProperty("crittercism.secret");
    	Crittercism.init(context.getApplicationContext(), crittercismAppId, crittercismClientId, crittercismClientSecret);
    	return true;
    }
    
    public final void logError(final Throwable t) {
    	// Errors raised before onStart, or after onStop, are dropped. So is every error while
    	// flurry.enabled is false or the config manager is null.
    	if (isEnabled() && sessionStarted) {
    		String message = t.getMessage();
    		if (message == null) {
    			message = t.getClass().getSimpleName();
    		}
    		String trace = StackTraces.getStackTraceString(t);
    		// Cuts the trace to its first 255 characters. For example, a 1000-character trace
    		// keeps characters 0 to 254.
    		if (trace != null && trace.length() > 255) {
    			trace = trace.substring(0,  255);
    		}
    		com.a.a.e.a(message, trace, t.getClass().getSimpleName());
    	}
    }
    
    @Override
    public final void onStart(Context context) {
        super.onStart(context);
        if (isEnabled()) {
        	StatsModule.getLogger().info("Flurry start session");
        	com.a.a.e.a(context, getFlurryId());
            this.sessionStarted = true;
        }
    }

    @Override
    public final void onStop(Context context) {
        super.onStop(context);
        // isEnabled is read again here. If flurry.enabled turns false between onStart and onStop,
        // the closing call is skipped and sessionStarted stays true.
        if (isEnabled() && sessionStarted) {
        	StatsModule.getLogger().info("Flurry end session");
        	com.a.a.e.a(context);
            this.sessionStarted = false;
        }
    }
    
    private final String getFlurryId() {
        // Only a non-null value is cached. If the property is missing, it is looked up again on
        // every call.
        if (flurryId == null) {
            flurryId = SystemManager.getInstance()
                    .getConfigModule().getConfigManager()
                    .getProperty("flurry.id");
        }
        return flurryId;
    }

	private static boolean isEnabled() {
        ConfigProperties configManager = SystemManager.getInstance().getConfigModule().getConfigManager();
        // A null config manager, meaning ConfigModule is not yet started or has been released,
        // counts as disabled.
        return (configManager != null) ? configManager.getBoolean("flurry.enabled") : false;
	}

}
