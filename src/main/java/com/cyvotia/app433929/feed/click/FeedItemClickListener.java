/*
 * Opens WebViewActivity when a row in a feed entry list is tapped. It passes the feed key as both
 * the url and section extras, plus the tapped entry's URL. It expects the list's adapter to be an
 * EntryListAdapter whose items are Entity objects indexed by row position.
 */
package com.cyvotia.app433929.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app433929.activity.WebViewActivity;
import com.cyvotia.app433929.feed.EntryListAdapter;
import com.cyvotia.app433929.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener
{
  private Context context;
  
  public FeedItemClickListener(final Context context)
  {
    this.context = context;
  }
  
  @Override
  @SuppressWarnings("rawtypes")
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    EntryListAdapter adapter = (EntryListAdapter)parent.getAdapter();
    
    Intent i = new Intent(context, WebViewActivity.class);
    i.putExtra("url", adapter.getFeedKey());
    // Opened from a section: Back on the entry returns to this screen.
    i.putExtra("section", adapter.getFeedKey());
    
    // A null item at this position still starts the activity, only without the entry_url extra.
    Entity entity = (Entity) adapter.getItems().get(position);
    if (entity != null) { i.putExtra("entry_url", entity.getUrl()); }
    
    context.startActivity(i);
  }
}
