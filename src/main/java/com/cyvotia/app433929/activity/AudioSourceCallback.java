/*
 * Handles a tap on the entry's audio link. It always shows the audio bar first. Unless the entry's
 * URL is already playing, it then resets the bar to a loading state and asks the shared player to
 * prepare.
 */
package com.cyvotia.app433929.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.web.UrlHandler;

final class AudioSourceCallback implements UrlHandler {
   private WebViewActivity activity;

   AudioSourceCallback(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handle(String uri) {
      WebViewActivity.showAudioBar(activity);
      boolean isPlaying = activity.audioPlayer.isPlaying();
      String playUrl = activity.audioPlayer.getCurrentUrl();
      // A null current URL means nothing has been loaded yet, so it counts as a new URL.
      boolean newUrl = playUrl == null || !activity.entry.getPlayableAudioUrl().equals(playUrl);
      
      // Prepare when idle or switching, which releases the other player; a tap on the URL already
      // playing only shows the bar.
      if(!isPlaying || newUrl) {
         View audioPlayer = activity.findViewById(R.id.audio_player);
         ImageView playButton = (ImageView) audioPlayer.findViewById(R.id.audiobar_play);
         ImageView pauseButton = (ImageView) audioPlayer.findViewById(R.id.audiobar_pause);
         ProgressBar progressBar = (ProgressBar) audioPlayer.findViewById(R.id.audiobar_spinner);
   
         progressBar.setVisibility(View.VISIBLE);
         playButton.setVisibility(View.GONE);
         pauseButton.setVisibility(View.GONE);
         
         // Both the played part and the buffered part of the bar go back to zero, because they
         // belonged to the earlier playback.
         activity.audioSeekBar.setProgress(0);
         activity.audioSeekBar.setSecondaryProgress(0);
   
         activity.audioPlayer.prepare();
      }
   }
}
