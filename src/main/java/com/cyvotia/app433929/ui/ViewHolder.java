/*
 * Public mutable fields with no logic: whoever creates the row assigns them, nothing here checks
 * that a field was set, and fields a row type leaves unused stay null.
 */
package com.cyvotia.app433929.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app433929.feed.components.Entity;

/**
 * Views of one list row, looked up once and kept in the row's tag. Feed rows use all but name;
 * section rows use icon and name.
 */
public final class ViewHolder {
    public ImageView icon;
    public Entity entity;
    public ViewGroup listRow;
    public TextView title;
    public TextView description;
    public TextView author;
    public TextView pubDate;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public TextView name;
}
