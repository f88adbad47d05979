// Stand-in for Socialize's ActionBarOptions: keeps the scroll-view choice.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

    private boolean addScrollView;

    public ActionBarOptions() {
    }

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }

    public boolean isAddScrollView() {
        return addScrollView;
    }
}
