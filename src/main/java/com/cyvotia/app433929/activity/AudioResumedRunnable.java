/*
 * Runnable that puts the audio controls in their playing state after a resume, leaving only the
 * pause button shown; it does not touch the player itself.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

final class AudioResumedRunnable implements Runnable {
   private AudioPlayerListener holder;
   AudioResumedRunnable(AudioPlayerListener holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      // Hides both the spinner and play, and shows pause.
      holder.progressBar.setVisibility(View.GONE);
      holder.playButton.setVisibility(View.GONE);
      holder.pauseButton.setVisibility(View.VISIBLE);
   }
}
