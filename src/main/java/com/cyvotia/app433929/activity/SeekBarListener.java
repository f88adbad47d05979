/*
 * Turns a finished drag on the audio seek bar into a seek on the shared player. While a drag is in
 * progress it raises the activity's seeking flag, so progress updates leave the bar alone. Nothing
 * happens unless the audio bar is visible.
 */
package com.cyvotia.app433929.activity;

import android.widget.SeekBar;

import com.cyvotia.app433929.system.StatsModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
   private WebViewActivity activity;

   SeekBarListener(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      if (activity.audioVisible) {            
         StatsModule.getLogger().debug("Seek bar is at " + seekBar.getProgress());
         
         float percentage = (float) seekBar.getProgress() / seekBar.getMax();
         
         // Never seek past the part that has already been buffered.
         if ((int) (percentage * 100) > activity.audioPlayer.getBufferedPercent()) {
            percentage = activity.audioPlayer.getBufferedPercent() / 100F;
         }

         // With a bar maximum of 1000 at 600, the percentage is 0.6; if only 40 percent is
         // buffered, it drops to 0.4, and a duration of 200000 gives a seekTo of 80000.
         int seekTo = (int) (percentage * activity.audioPlayer.getDuration());
         
         StatsModule.getLogger().debug("MediaPlayer seeking to " + seekTo);
         
         activity.audioPlayer.seekTo(seekTo);
         // Clears the flag set on touch start, so progress updates move the bar again.
         activity.seeking = false;
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
      if(activity.audioVisible) {
         activity.seeking = true;
      }
   }
}
