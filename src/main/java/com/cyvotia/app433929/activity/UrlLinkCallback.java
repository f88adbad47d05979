/*
 * Hands a link to IntentLauncher and, when the launcher reports failure by returning false, shows
 * the URL link error message in a dialog.
 */
package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.a.Dialogs;
import com.cyvotia.app433929.web.IntentLauncher;
import com.cyvotia.app433929.web.UrlHandler;

final class UrlLinkCallback implements UrlHandler {
   private WebViewActivity activity;
   
   UrlLinkCallback(WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handle(String link) {
      if(!IntentLauncher.launch(activity, link)) {
         Dialogs.showError(activity,
               activity.getString(R.string.url_link_error_message));
      }
   }
}
