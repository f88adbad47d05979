/*
 * Receives audio player events and turns them into UI updates on the web view activity. State
 * events (started, resumed, connected, prepared, paused, error and completion) each post a small
 * Runnable through runOnUiThread, so the views are touched only on the UI thread. Those Runnables
 * read the package-visible fields here to toggle the spinner and the play and pause buttons.
 * Progress and buffering are scaled to the seek bar's maximum and sent as Messages to the
 * activity's handler under the key "progress", so the handler, not this class, moves the bar.
 */
package com.cyvotia.app433929.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.media.audio.AudioEventListener;

final class AudioPlayerListener implements AudioEventListener {
   final ProgressBar progressBar;
   final ImageView playButton;
   final WebViewActivity activity;
   final ImageView pauseButton;

   AudioPlayerListener(WebViewActivity activity, ProgressBar progressBar, ImageView playButton, ImageView pauseButton) {
      this.activity = activity;
      this.progressBar = progressBar;
      this.playButton = playButton;
      this.pauseButton = pauseButton;
   }

   @Override
   public final void onStarted() {
      activity.runOnUiThread(new AudioStartedRunnable(this));
   }

   @Override
   public final void onResumed() {
      activity.runOnUiThread(new AudioResumedRunnable(this));
   }

   @Override
   public final void onConnected() {
      activity.runOnUiThread(new AudioConnectedRunnable(this));
   }

   @Override
   public final void onProgress(float percentage) {
      // Progress updates are dropped while the user drags, so the bar does not jump under the
      // finger.
      if (!activity.seeking) {
         // Rounds up: with a bar maximum of 1000 and a percentage of 0.2345, the product 234.5
         // becomes 235, and a percentage from 0 to 1 maps onto 0 to the bar maximum.
         int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percentage);
         Message msg = Message.obtain();
         // Playback progress uses what 10001 and buffer updates 10002; the activity handler must
         // match these values.
         msg.what = 10001;
         msg.getData().putInt("progress", progress);
         activity.getHandler().sendMessage(msg);
      }
   }

   @Override
   public final void onPrepared() {
      activity.runOnUiThread(new AudioPreparedRunnable(this));
   }

   @Override
   public final void onPaused() {
      activity.runOnUiThread(new AudioPausedRunnable(this));
   }

   @Override
   public final void onError(String message) {
      // The player's own message goes only to the error reporter; the user sees the fixed audio
      // error string instead.
      ErrorReporter.report(new Exception(message));
      activity.runOnUiThread(new AudioErrorRunnable(this));
   }

   @Override
   public final void onBufferingUpdate(float percentage) {
      // Sent even while seeking, unlike progress updates.
      int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percentage);
      Message msg = Message.obtain();
      msg.what = 10002;
      msg.getData().putInt("progress", progress);
      activity.getHandler().sendMessage(msg);
   }

   @Override
   public final void onCompletion() {
      activity.runOnUiThread(new AudioIdleRunnable(this));
   }
}
