/*
 * Runs on the UI thread after a player error: hides the loading spinner and shows the fixed audio
 * error message in a dialog over the web view activity.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.a.Dialogs;

final class AudioErrorRunnable implements Runnable {
   private AudioPlayerListener holder;
   AudioErrorRunnable(AudioPlayerListener holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      holder.progressBar.setVisibility(View.GONE);
      Dialogs.showError(holder.activity,
            holder.activity.getText(R.string.audio_error_message));
   }
}
