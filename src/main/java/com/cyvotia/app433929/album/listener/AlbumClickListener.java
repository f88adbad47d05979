/*
 * Click handler for an adapter view backed by ThumbnailViewFactory: it looks up the clicked Entity
 * by position and opens AlbumImageActivity, passing the entity's image URL and title as the "url"
 * and "caption" extras.
 */
package com.cyvotia.app433929.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app433929.activity.AlbumImageActivity;
import com.cyvotia.app433929.album.ThumbnailViewFactory;
import com.cyvotia.app433929.feed.components.Entity;

public final class AlbumClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    private Context context;

    public AlbumClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int position, long id) {
        // The cast throws ClassCastException if the view's adapter is any other type, and position
        // indexes getItems directly.
        Entity entity = (Entity) ((ThumbnailViewFactory) adapterview
                .getAdapter()).getItems().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}
