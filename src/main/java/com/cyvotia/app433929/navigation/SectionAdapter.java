/*
 * Fills a ListView with one row per configured section. Each row shows the section's name and, if
 * the section names an icon, an icon read from the app's assets. The section list is copied from
 * the configuration's module map once, in the constructor, so rows follow that map's values()
 * order and later configuration changes appear only in a new adapter. Rows are recycled, with
 * their child views cached in a ViewHolder kept in the view's tag.
 */
package com.cyvotia.app433929.navigation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.AppRecord;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List sections;

    public SectionAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // SectionClickListener builds its own copy the same way, so a tapped position only matches
        // its row while both copies come out in the same order.
        this.sections = new ArrayList(SystemManager.getInstance().getConfigModule().getConfig().getModules().values());
    }

    @Override
    public final int getCount() {
        return sections.size();
    }

    @Override
    public final Object getItem(int i) {
        return sections.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The item id is just the position, so it identifies a row only within the current list.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
            holder.name = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AppRecord section = (AppRecord) sections.get(i);

        holder.name.setText(section.getName());

        // Cleared first, so a recycled row does not keep the icon of the section it showed before.
        holder.icon.setImageDrawable(null);
        if (section.getIconName() != null) {
            // Icons live under tabbar_images/ in assets; an icon name of "home.png" opens
            // "tabbar_images/home.png".
            String iconFile = "tabbar_images/" + section.getIconName();
            InputStream iconStream = null;
            try {
                iconStream = this.activity.getAssets().open(iconFile);
                // Decoded on the calling thread each time the row is bound; if the asset cannot be
                // opened, the error is reported and the icon stays empty.
                Bitmap icon = BitmapFactory.decodeStream(iconStream);
                holder.icon.setImageBitmap(icon);
            } catch (IOException ex) {
                ErrorReporter.report(ex);
            } finally {
                // Runs whether decoding succeeded or failed; a failure while closing is only
                // reported.
                if (iconStream != null)
                    try {
                        iconStream.close();
                    } catch (IOException closeError) {
                        ErrorReporter.report(closeError);
                    }
            }
        }

        view.setTag(holder);
        return view;
    }
}
