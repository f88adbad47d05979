// Stand-in for the Socialize SDK's SocializeUI: records the credentials, Facebook app id and entity key, and shows the
// given layout under a plain bar (no likes, comments, sharing or sign-in).
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {

    private static final SocializeUI instance = new SocializeUI();

    private String consumerKey;
    private String consumerSecret;
    private String facebookAppId;
    private String entityKey;

    public static SocializeUI getInstance() {
        return instance;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * The options and listener arguments are ignored in this stub, so the scroll-view choice in
     * ActionBarOptions changes nothing here, whereas the Socialize SDK applies the options it is
     * given when it builds the bar.
     */
    public View showActionBar(Activity parent, int resId, String entityKey, ActionBarOptions options, Object listener) {
        this.entityKey = entityKey;
        LinearLayout layout = new LinearLayout(parent);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(parent);
        bar.setText("Socialize");
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View content = LayoutInflater.from(parent).inflate(resId, layout, false);
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getEntityKey() {
        return entityKey;
    }
}
