/*
 * Base list adapter for feed entries. getView reuses or builds a row through the subclass hooks
 * createView, bindHolder and findIconView, lets bindEntry fill the text, then resolves a thumbnail
 * or image from the shared image cache. Urls already requested are kept in pendingImages so
 * redraws do not start a second load, and clearPending empties that set so requests can be made
 * again. FeedScrollListener uses the synchronized scroll-idle and loading flags to redraw the list
 * once scrolling stops while a load is flagged.
 */
package com.cyvotia.app433929.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.cache.CacheErrorMessages;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.image.cache.ImageCacheRef;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.ui.ViewHolder;
import com.cyvotia.app433929.a.Point;
import com.cyvotia.app433929.a.Strings;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter for feed entry lists
 */
public abstract class FeedAdapter extends BaseAdapter {
    protected Context context;

    private List items;
    private LayoutInflater inflater;
    private boolean scrollIdle = true; //is the screen still?
    private boolean loading = false; //are we currently fetching more data?
    private LoadListener listener;
    private Feed feed;
    /**
     * A sorted set of image urls with a requested load. getView adds to it, and only removes a url
     * when its cached bitmap has been recycled; clearPending empties it.
     */
    private Set pendingImages = null;
    private String feedKey;

    public FeedAdapter(Context context, LoadListener imageLoadListener) {
        inflater = LayoutInflater.from(context);
        listener = imageLoadListener;
        pendingImages = new TreeSet();

        this.context = context;

    }

    public final List getItems() {
        return items;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so nothing is drawn before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the entry, when the
        // list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public final void clearPending() {
        //clear this so we can reload items that we may have dropped requests for earlier
        StatsModule.getLogger().debug("Adapter reset");
        if (pendingImages != null) {
            pendingImages.clear();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Entity currentEntry = (Entity) items.get(position);
        ViewHolder holder;

        // A null view means there is no recycled row: a new one is built and its holder is stored
        // as the tag. Otherwise the tag from an earlier call is reused.
        if (view == null) {
            view = createView(inflater);
            holder = new ViewHolder();
            bindHolder(view, holder);
            holder.icon = findIconView(view);
            holder.icon.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.entity = currentEntry;

        try {
            bindEntry(holder, currentEntry);
        } catch (Exception e) {
            //report and keep rendering the row
            ErrorReporter.report(e);
        }

        // The thumbnail wins; the full image url is used only when no thumbnail is set.
        String imageUrl = currentEntry.getThumbnailUrl();
        if (Strings.isEmptyOrNull(imageUrl)) {
            imageUrl = currentEntry.getImageUrl();
        }

        if (!Strings.isEmptyOrNull(imageUrl)) {
            StatsModule.getLogger().info("Feed entry has image [" + imageUrl + "]");
            // The cache returns a record per url. A null record gets only a warning and no load
            // request.
            ImageCacheRef imageRef = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().get(imageUrl);
            boolean hasImage = imageRef != null && imageRef.getDrawable() != null;

            if (hasImage) {
                //remove from list of pending requests
                if (imageRef.getDrawable().isBitmapRecycled()) {
                    // Dropping the url from the pending set lets the request branch below load it
                    // again in this same call.
                    pendingImages.remove(imageUrl);
                    hasImage = false;
                }
            }

            if (hasImage) {
                Point point = imageRef.getDimensions();
                // Width plus height must reach 100. A 40x50 image scores 90 and stays hidden,
                // while 60x40 scores exactly 100 and is shown. An image that is too small then
                // falls into the request branch like a missing one.
                int imageScore = point.x + point.y;

                //make sure image is big enough to be useful
                hasImage = imageScore >= 100;
                if (!hasImage) {
                    StatsModule.getLogger().info("image is too small [" + imageScore + "], ");
                }
            }

            //clear any existing icons
            holder.icon.setImageBitmap(null);
            // Resetting first means a recycled row never shows the previous entry's icon while
            // this entry's image is missing or pending.
            holder.icon.setVisibility(View.GONE);

            if (hasImage) {
                holder.icon.setImageDrawable(imageRef.getDrawable());
                holder.icon.setVisibility(View.VISIBLE);
            } else { //no image, request it if its not being fetched atm.
                // The url is marked pending before load is called, so later getView calls for that
                // url queue no duplicate. The listener given to the constructor is passed to the
                // cache.
                if (imageRef != null && !pendingImages.contains(imageUrl)) {
                    StatsModule.getLogger().info("No image for [" + imageUrl + "], last result was [" + CacheErrorMessages.getResultName(imageRef.getResult()) + "]. Requesting...");
                    pendingImages.add(imageUrl);
                    SystemManager.getInstance().getImageModule().getImageCache().load(imageUrl, listener);
                } else {
                    if (imageRef == null) {
                        StatsModule.getLogger().warning("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
                    }
                }
            }
        } else {
            StatsModule.getLogger().info("Feed entry has NO image");
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
        }

        return view;
    }

    public final synchronized boolean isScrollIdle() {
        return scrollIdle;
    }

    /**
     * Protected access still lets same-package classes such as FeedScrollListener set it.
     */
    protected final synchronized void setScrollIdle(boolean scrollIdle) {
        this.scrollIdle = scrollIdle;
    }

    public final synchronized void startLoading() {
        loading = true;
    }

    public final synchronized void stopLoading() {
        loading = false;
    }

    public final synchronized boolean isLoading() {
        return loading;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getFeedKey() {
        return feedKey;
    }

    public final void setFeedKey(String feedKey) {
        this.feedKey = feedKey;
    }

    public abstract View createView(LayoutInflater layoutInflater);

    public abstract ImageView findIconView(View v);

    public abstract void bindHolder(View v, ViewHolder holder);

    public abstract void bindEntry(ViewHolder holder, Entity entry);
}
