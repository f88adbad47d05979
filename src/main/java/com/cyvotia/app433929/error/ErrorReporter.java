/*
 * Static helpers that route throwables to logging. report sends the error to the analytics module
 * when SystemManager has one, then logs it through StatsModule's logger, or prints the stack trace
 * when no logger is set. The other two methods log straight to that logger; logWarning keeps only
 * the throwable's message text.
 */
package com.cyvotia.app433929.error;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.log.AbstractLogger;
import com.cyvotia.app433929.system.StatsModule;

public final class ErrorReporter {

    public static final void report(Throwable e) {
        if (SystemManager.getInstance().getAnalyticsModule() != null) {
            SystemManager.getInstance().getAnalyticsModule().logError(e);
        }
        AbstractLogger logger = StatsModule.getLogger();
        if (logger != null) {
            logger.error(e.getMessage(), e);
        } else {
            e.printStackTrace();
        }
    }

    public static final void logError(String message, Throwable e) {
        StatsModule.getLogger().warn(message, e);
    }

    public static final void logWarning(String message, Throwable e) {
        StatsModule.getLogger().warning(message + ":" + e.getMessage());
    }
}
