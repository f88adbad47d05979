/*
 * Gives the activity's section_list ListView a new SectionAdapter and the given click listener;
 * the static field keeps only the most recently bound adapter.
 */
package com.cyvotia.app433929.navigation;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app433929.R;

public final class SectionListBinder {
    private static SectionAdapter adapter;

    public static final void bind(Activity activity, SectionClickListener clickListener) {
        ListView listView = (ListView) activity.findViewById(R.id.section_list);
        adapter = new SectionAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
    }
}
