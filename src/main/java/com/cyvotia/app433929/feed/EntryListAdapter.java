/*
 * Supplies FeedAdapter with the row layout for one feed entry. createView inflates the layout,
 * bindHolder caches its child views in a ViewHolder once per new row, and bindEntry fills those
 * views from an Entity each time the row is shown. Media and location indicators, author and date
 * are shown or hidden per entry, so a recycled row never keeps the previous entry's state. Text
 * colours come from the header style in the app settings.
 */
package com.cyvotia.app433929.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.AppSettings;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.image.listener.ImageLoadListener;
import com.cyvotia.app433929.ui.ViewHolder;
import com.cyvotia.app433929.a.DateFormats;
import com.cyvotia.app433929.a.Strings;

/**
 * Adapter for list view, displays related feed entry data
 */
public final class EntryListAdapter extends FeedAdapter {

    public EntryListAdapter(Context context, ImageLoadListener imageLoadListener) {
        super(context, imageLoadListener);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // The null parent leaves the root view unattached; the list attaches it when
        // FeedAdapter.getView returns it.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void bindHolder(View v, ViewHolder holder) {
        holder.listRow = (ViewGroup) v.findViewById(R.id.list_row);
        holder.title = (TextView) v.findViewById(R.id.entryTitle);
        holder.description = (TextView) v.findViewById(R.id.entryDescription);
        holder.author = (TextView) v.findViewById(R.id.authorName);
        holder.pubDate = (TextView) v.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);

        //set colors
        holder.description.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowDescColor());
        // bindEntry applies these colours again from the current settings, so recycled rows also
        // pick up a changed style.
        holder.title.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitleColor());
        // The publication date uses a fixed resource colour instead of the configured header
        // style.
        holder.pubDate.setTextColor(v.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntry(ViewHolder holder, Entity entry) {
        // Each indicator depends only on whether its string is empty or null; the location icon
        // checks the latitude alone.
        String audioUrl = entry.getPlayableAudioUrl();
        String movieUrl = entry.getPlayableVideoUrl();
        String geoLatValue = entry.getGeoPointLat();

        AppSettings appSettings = SystemManager.getInstance().getConfigModule().getConfig();

        //if feed item has an audio or a video, show the media indicators
        if (holder.movieIcon != null) {
            // Both branches set visibility explicitly, because the holder may come from a recycled
            // row that showed another entry.
            if (!Strings.isEmptyOrNull(movieUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (holder.audioIcon != null) {
            if (!Strings.isEmptyOrNull(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (holder.geoIcon != null) {
            if (!Strings.isEmptyOrNull(geoLatValue)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(appSettings.getHeaderStyle().getRowTitleColor());
        }
        if (holder.description != null) {
            holder.description.setText(entry.getSummary());
            holder.description.setTextColor(appSettings.getHeaderStyle().getRowDescColor());
        }

        if (holder.author != null) {
            if (!Strings.isEmptyOrNull(entry.getAuthorName())) {
                holder.author.setVisibility(View.VISIBLE);
                // The author takes the row title colour, not the description colour.
                holder.author.setTextColor(appSettings.getHeaderStyle().getRowTitleColor());
                holder.author.setText(entry.getAuthorName());
            } else {
                holder.author.setVisibility(View.GONE);
            }
        }
        if (holder.pubDate != null) {
            // The date is shown in the shared 12-hour date-time format. A null date hides the
            // field rather than leaving old text from a recycled row.
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateFormats.DATE_TIME_12H_FORMAT.format(entry.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView findIconView(View v) {
        // getView calls this once for each newly built row and starts the icon hidden; image
        // lookup then decides whether it shows.
        return (ImageView) v.findViewById(R.id.entryIcon);
    }
}
