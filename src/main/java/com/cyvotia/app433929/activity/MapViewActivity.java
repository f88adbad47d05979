/*
 * Shows a map centred on a point given as the "lat" and "long" string extras, with one marker
 * titled by the "caption" extra. Its menu's find-address item reverse-geocodes that point to the
 * first matching address and opens it through a geo: intent handled by another app. It extends
 * MapActivity instead of BaseActivity, so it sets the no-title and fullscreen flags itself.
 */
package com.cyvotia.app433929.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.map.MarkerOverlay;
import com.cyvotia.app433929.a.Addresses;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity 
{

	/**
	 * Parsed in degrees from the extras and kept so the geocoder can use the same point later.
	 */
	private double longitude;
	private double latitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Requested before setContentView, which window features require.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);
		MapView mapview = (MapView)findViewById(R.id.feed_map_view);
		mapview.setBuiltInZoomControls(true);
		
		String longitudeStr = this.getIntent().getExtras().getString("long");
		String latitudeStr = this.getIntent().getExtras().getString("lat");
		
		String caption = this.getIntent().getExtras().getString("caption");
		
		// A missing extra throws NullPointerException and non-numeric text throws
		// NumberFormatException; neither is caught here.
		this.longitude = Double.parseDouble(longitudeStr);		
		this.latitude = Double.parseDouble(latitudeStr);
		
		// GeoPoint takes microdegrees. Example: latitude 48.8584 becomes 48858400; intValue
		// truncates toward zero, so digits past the sixth decimal are dropped.
		Double lng = this.longitude * 1E6;
		Double lat = this.latitude * 1E6;
		
		// GeoPoint takes latitude first, then longitude.
		GeoPoint geopoint = new GeoPoint(lat.intValue(), lng.intValue());
		
		List<Overlay> overlays = mapview.getOverlays();	
		
		Drawable marker = getResources().getDrawable(R.drawable.maps_icon);
        MarkerOverlay markers = new MarkerOverlay(marker);
        OverlayItem markerPoint = new OverlayItem(geopoint, caption, caption);
        	
       	MapController mapcontroller = mapview.getController();
        mapcontroller.animateTo(geopoint);  
        // The span is in microdegrees, so 10000 asks for about 0.01 degree of latitude and of
        // longitude.
        mapcontroller.zoomToSpan(10000, 10000);    
        
        // The item goes into the overlay before the overlay is attached to the map.
        markers.addItem(markerPoint);
        overlays.add(markers);        			
	}
	
	@Override
	protected boolean isRouteDisplayed() 
	{
		// The map is never used to show a route.
		return false;
	}
	

    /** Called to create the menus */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }
    
	/** Called when an options menu item is clicked */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean handled = false;
    	
        switch (item.getItemId())
        {        	
        	case R.id.mnu_find_address:
        	{
        		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        		
        		try
        		{
					// At most one result is asked for, and an empty list leaves the menu action
					// with no effect.
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
					if (addresses.size() > 0)
					{
						Address address = addresses.get(0);
						
						// The "geo:0,0?q=" form asks the viewing app to search for the query text
						// instead of opening fixed coordinates.
						String uriBegin = "geo:0,0?q=";
						String uriString = Addresses.formatAddress(address);
						
						Uri uri = Uri.parse(uriBegin + uriString); 
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}
				catch (IOException e)
				{
					// A geocoder I/O failure is only reported, and the item still counts as
					// handled.
					ErrorReporter.report(e);
				}
        		
        		handled = true;
        		break;
        	} 
        }
        
        return handled;
    }	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);	
		
		switch (requestCode)
		{
			// A result for request code 9000 closes this activity whatever its result code; any
			// other code is ignored.
			case 9000:
			{
        		finish();        		
        		break;
        	}
		}
	}
}
