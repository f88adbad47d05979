/*
 * Feed adapter whose cells are bare ImageViews sized to a configured thumbnail box inside an
 * AbsListView. The configured width and height (default 64) are multiplied by display density once
 * in the constructor, so createView lays cells out in pixels. Each cell view is itself the icon
 * view returned by findIconView, and the bind methods add nothing to it.
 */
package com.cyvotia.app433929.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.feed.FeedAdapter;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.ui.ViewHolder;

public final class ThumbnailViewFactory extends FeedAdapter {
    private int thumbWidth = SystemManager.getInstance().getConfigModule().getConfigManager()
            .getInt("image.thumbnail.width", 64);
    private int thumbHeight = SystemManager.getInstance().getConfigModule()
            .getConfigManager().getInt("image.thumbnail.height", 64);

    public ThumbnailViewFactory(Context context,
            com.cyvotia.app433929.album.callback.ContextCallback contextcallback) {
        super(context, contextcallback);
        // Thumbnail size is configured in dp and scaled to pixels
        float density = SystemManager.getInstance().getDisplayModule().getMetrics().density;
        // The cast truncates rather than rounds: 64 at density 1.5 gives 96 px, and 64 at 1.33
        // gives 85.
        thumbWidth = (int) (thumbWidth * density);
        thumbHeight = (int) (thumbHeight * density);
    }

    @Override
    public final View createView(LayoutInflater layoutinflater) {
        ImageView imageview = new ImageView(context);
        imageview.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                thumbWidth, thumbHeight));
        imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        // Padding is in raw pixels and is not scaled by density like the size is.
        imageview.setPadding(5, 5, 5, 5);
        return imageview;
    }

    @Override
    public final void bindHolder(View view, ViewHolder viewholder) {
    }

    @Override
    public final void bindEntry(ViewHolder viewholder, Entity entity) {
    }

    @Override
    public final ImageView findIconView(View view) {
        // This cast holds because createView returns the ImageView itself as the whole cell.
        return (ImageView) view;
    }
}
