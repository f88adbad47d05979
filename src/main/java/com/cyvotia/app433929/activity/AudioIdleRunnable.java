/*
 * Resets the audio bar once playback has completed, showing the play button and hiding pause so
 * the user can start again.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

final class AudioIdleRunnable implements Runnable {
   private AudioPlayerListener holder;
   AudioIdleRunnable(AudioPlayerListener holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      holder.playButton.setVisibility(View.VISIBLE);
      holder.pauseButton.setVisibility(View.GONE);
   }
}
