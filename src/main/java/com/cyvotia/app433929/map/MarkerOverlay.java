package com.cyvotia.app433929.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * This class is used to overlay markers on a map view.
 */
public final class MarkerOverlay extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();

    /**
     * Constructor.
     * 
     * @param marker
     *            The drawable.
     */
    public MarkerOverlay(final Drawable marker) {
        // The drawable is anchored so its bottom centre sits on each item's point.
        super(boundCenterBottom(marker));
    }

    /**
     * Adds the item.
     * 
     * @param item
     *            The item.
     */
    public final void addItem(final OverlayItem item) {
        items.add(item);
        // The overlay re-reads size and createItem only after populate, so adding items without it
        // leaves them undrawn.
        populate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final OverlayItem createItem(final int i) {
        // The index ranges from 0 to size minus 1, and every stored element is an OverlayItem.
        return (OverlayItem) items.get(i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int size() {
        return items.size();
    }
}
