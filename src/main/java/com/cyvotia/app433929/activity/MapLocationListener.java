/*
 * Opens the map screen for the current entity. It builds an intent for MapViewActivity that
 * carries the entity's latitude, longitude and title under the keys "lat", "long" and "caption",
 * and the map screen must read them by those same names.
 */
package com.cyvotia.app433929.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.web.UrlHandler;

final class MapLocationListener implements UrlHandler {
   private Context context;
   private Entity entity;
   private WebViewActivity activity;

   public MapLocationListener(WebViewActivity activity, Context context, Entity entity) {
      this.activity = activity;
      this.entity = entity;
      this.context = context;
   }

   @Override
   public final void handle(String url) {
      Intent mapIntent = new Intent(context, MapViewActivity.class);
      mapIntent.putExtra("lat", entity.getGeoPointLat());
      mapIntent.putExtra("long", entity.getGeoPointLong());
      mapIntent.putExtra("caption", entity.getTitle());
      activity.startActivity(mapIntent);
   }
}
