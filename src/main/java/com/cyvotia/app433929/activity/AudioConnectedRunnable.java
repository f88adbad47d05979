/*
 * Runnable that shows the audio bar and swaps the play button and spinner for the pause button
 * once the audio player reports a connection, but only while the player is still playing.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

final class AudioConnectedRunnable implements Runnable {
   private AudioPlayerListener holder;
   AudioConnectedRunnable(AudioPlayerListener holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      // Checked again on the UI thread, since playback may have stopped after onConnected was posted.
      if(holder.activity.audioPlayer.isPlaying()) {
         WebViewActivity.showAudioBar(holder.activity);
         holder.playButton.setVisibility(View.GONE);
         holder.progressBar.setVisibility(View.GONE);
         holder.pauseButton.setVisibility(View.VISIBLE);
      }
   }
}
