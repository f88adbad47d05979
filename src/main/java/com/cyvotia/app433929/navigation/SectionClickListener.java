/*
 * Handles taps on the section list. It closes the activity's sliding drawer if there is one, shows
 * an ad on the slider view when one was given, and then opens the tapped section through the
 * message module, using the view that matches the section's type.
 */
package com.cyvotia.app433929.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.config.AppRecord;
import com.cyvotia.app433929.system.ViewModule;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
    protected Activity activity;
    private List sections;
    private View sliderView;

    public SectionClickListener(Activity activity, View sliderView) {
        this.activity = activity;
        // The position passed to onItemClick indexes this copy, which is built from the config
        // module map like SectionAdapter's list, so both must see the map in the same order.
        this.sections = new ArrayList(SystemManager.getInstance().getConfigModule().getConfig().getModules().values());
        this.sliderView = sliderView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SlidingDrawer sliderMenu = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (sliderMenu != null) {
            sliderMenu.close();
        }
        if (sliderView != null) {
            SystemManager.getInstance().getAdManager().showAd(sliderView, null);
        }
        AppRecord section = (AppRecord)sections.get(position);
        openSection(section, position);
    }

    /**
     * Passes the record's getUrl and getName values and the view id resolved from getType.
     */
    protected void openSection(AppRecord section, int position) {
        String targetViewName = section.getType();
        int targetViewId = ViewModule.idForName(targetViewName);
        // The activity must be a BaseActivity here, or the cast throws ClassCastException.
        SystemManager.getInstance().getMessageModule().open((BaseActivity) activity, section.getUrl(), section.getName(), targetViewId);
    }
}
