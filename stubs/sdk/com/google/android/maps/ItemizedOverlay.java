// Stand-in for the Google Maps v1 add-on's ItemizedOverlay: populate() collects the subclass's items; nothing is drawn.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final ArrayList<Item> items = new ArrayList<Item>();

    /**
     * The marker is ignored in this stub; the Maps add-on's ItemizedOverlay draws it for items
     * that have no marker of their own.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    // Sets the bounds so the drawable's bottom centre sits on the item's point.
    protected static Drawable boundCenterBottom(Drawable balloon) {
        int width = balloon.getIntrinsicWidth();
        int height = balloon.getIntrinsicHeight();
        balloon.setBounds(-width / 2, -height, width - width / 2, 0);
        return balloon;
    }

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    public final Item getItem(int position) {
        return items.get(position);
    }
}
