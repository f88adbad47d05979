/*
 * Runnable run once audio is prepared: it flips the three controls to their playing state and then
 * starts the player through the activity's audioPlayer.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

final class AudioPreparedRunnable implements Runnable {
   private AudioPlayerListener holder;
   AudioPreparedRunnable(AudioPlayerListener holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      holder.progressBar.setVisibility(View.GONE);
      holder.playButton.setVisibility(View.GONE);
      holder.pauseButton.setVisibility(View.VISIBLE);
      
      // Playback starts only after the buttons are updated.
      holder.activity.audioPlayer.play();
   }
}
