/*
 * Timer task that, each time it runs, has its cache drop expired entries through removeExpired.
 */
package com.cyvotia.app433929.cache;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
    private ExpiringCache cache;

    ExpiryTask(ExpiringCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.removeExpired();
    }
}
