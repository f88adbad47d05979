/*
 * Returns the view for a layout, wrapped in a Socialize action bar when the app settings enable
 * Socialize and neither the consumer key nor the secret is empty by Strings.isEmpty. In every
 * other case, including any exception thrown along the way, the layout is inflated plainly with no
 * parent.
 */
package com.cyvotia.app433929.social;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.AppSettings;
import com.cyvotia.app433929.a.Strings;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarLoader {

    public static View showActionBar(Activity context, int layout, String shortenedUrl) {
        try {
            AppSettings settings = SystemManager.getInstance().getConfigModule().getConfig();
            if(settings.isSocializeEnabled()) {
                if (!shortenedUrl.startsWith("http://") && !shortenedUrl.startsWith("https://")) {
                    shortenedUrl = "http://" + shortenedUrl;
                }

                String consumerId = settings.getConsumerKey();
                String consumerSecret = settings.getConsumerSecret();
                String companyId = settings.getCompanyKey();

                if (!Strings.isEmpty(consumerId) && !Strings.isEmpty(consumerSecret)) {
                    SocializeUI.getInstance().setSocializeCredentials(consumerId, consumerSecret);
                    // The company key is passed as the Facebook app id only when it is not empty.
                    if (!Strings.isEmpty(companyId)) {
                        SocializeUI.getInstance().setFacebookAppId(companyId);
                    }

                    ActionBarOptions options = new ActionBarOptions();
                    options.setAddScrollView(false);

                    return SocializeUI.getInstance().showActionBar(context, layout, shortenedUrl, options, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when Socialize is off, when credentials are missing, or when anything above
        // threw.
        return ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
    }

}
