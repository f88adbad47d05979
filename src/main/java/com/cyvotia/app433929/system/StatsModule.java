package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.log.AbstractLogger;
import com.cyvotia.app433929.log.AndroidLogger;

public final class StatsModule extends Module
{
    private AndroidLogger logger;
    
    public StatsModule()
    {
        // The logger exists from construction, so getLogger works before init runs.
        logger = new AndroidLogger();
    }

    @Override
    protected final boolean init(Context context)
    {
        if (logger != null) {
            logger.resetLevel();
        }
        
        return true;
    }

    public final static AbstractLogger getLogger()
    {
        // The module registered under STATS_MODULE_ID must be a StatsModule; another type throws
        // ClassCastException and null throws NullPointerException.
        final StatsModule module = (StatsModule)SystemManager.getInstance().getSystem(SystemManager.STATS_MODULE_ID);
        return module.logger; 
    }
}
