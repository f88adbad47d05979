package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.error.ErrorReporter;

/**
 * Waits until either {@code delayMillis} have passed since the splash screen
 * started or the activity reports that it has loaded. If it has not loaded by
 * then, the session is started, the callback is flagged and the activity moves
 * on to the next screen.
 */
final class SplashDelayThread extends Thread {
   private SplashActivity activity;
   private SplashLoadListener callback;
   private int delayMillis;

   public SplashDelayThread(SplashActivity activity, int delayMillis, SplashLoadListener callback) {
      this.activity = activity;
      this.delayMillis = delayMillis;
      this.callback = callback;
   }

   @Override
   public final void run() {
      long now = System.currentTimeMillis();

      // Polls every 100 ms; an interrupt skips only one sleep and the loop keeps waiting.
      while (((now - activity.startTimeMs) < delayMillis) && !activity.loaded) {
         try {
            Thread.sleep(100);
            now = System.currentTimeMillis();
         } catch (InterruptedException e) {
         }
      }

      // On timeout this thread starts the session and leaves the splash; if loading finished
      // first, it does nothing.
      if (!activity.loaded) {
         try {
            SystemManager.getInstance().getSystem(SystemManager.SESSION_MODULE_ID).start(activity);
         } catch (Exception e) {
            ErrorReporter.report(e);
         }

         // Set before moving on, so the callback can see that this thread already left the splash.
         callback.loaded = true;
         activity.goToNextScreen();
      }
   }
}
