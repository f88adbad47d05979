/*
 * Runs on the Timer's background thread and forwards the work to the UI thread, where
 * VideoTimerRunnable hides the controls.
 */
package com.cyvotia.app433929.activity;

import java.util.TimerTask;

final class VideoTimerTask extends TimerTask {
   final VideoViewActivity videoActivity;
   
   VideoTimerTask(VideoViewActivity videoActivity) {
      this.videoActivity = videoActivity; 
   }

   @Override
   public final void run() {
      videoActivity.runOnUiThread(new VideoTimerRunnable(this));
   }
}
