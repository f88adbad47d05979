/*
 * Hides the video controls; the timer task posts it so that the call happens on the UI thread.
 */
package com.cyvotia.app433929.activity;

final class VideoTimerRunnable implements Runnable {
   private VideoTimerTask timerTask;
   
   VideoTimerRunnable(VideoTimerTask timerTask) {
      this.timerTask = timerTask;
   }

   @Override
   public final void run() {
      timerTask.videoActivity.hideControls();
   }
}
