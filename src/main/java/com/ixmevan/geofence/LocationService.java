/*
 * Turns a location fix into a set of registered geofences, handling each request on the
 * IntentService worker thread. onHandleIntent compares the fix with the position last saved
 * through App_Manager. If one is saved and AppUtil.distance gives at most 1200, the cached list is
 * re-sorted by UpdateShortestGeofence; otherwise callApi asks the server for nearby merchants. A
 * usable reply is sorted nearest first, the fix becomes the new saved position, and the list is
 * registered and stored as both the full and selected geofence sets.
 */
package com.ixmevan.geofence;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.GeofenceDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationListener;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.brivivex.rest.exception.APIException;

import java.io.BufferedWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class LocationService extends IntentService implements LocationListener{
 
	/**
	 * Current fix from the intent; setFence, saveCoordinates and GeoDistanceComp all read these
	 * fields, so they must be set before any of them runs.
	 */
	Double latitude, longitude;
	/**
	 * latitude1 and longitude1 hold the saved reference position as strings, and are null when
	 * nothing has been saved yet.
	 */
	String authToken, latitude1, longitude1;
	int distMt = 0;
	static BufferedWriter out;
	ArrayList<Geofence> GeofenceList = new ArrayList<Geofence>();

	
    public LocationService() {
        super("LocationService");
    }
 
 
    @Override
    protected void onHandleIntent(Intent intent) {
    	Log.d("ICS_LOG", "onHandleIntent----------------->");
    	latitude = intent.getExtras().getDouble("latitude");
    	longitude = intent.getExtras().getDouble("longitude");
    	authToken = new App_Manager(getApplicationContext()).getAuthtoken();
    	latitude1 = new App_Manager(getApplicationContext()).getLatitude();
    	longitude1 = new App_Manager(getApplicationContext()).getLongitude();
    	// Only latitude1 is tested; when it is set, both saved strings are parsed. Example: a
    	// distance of 900 reuses the cache, while 1300 fetches again.
    	if(latitude1 != null)
    	{
    		System.out.println("latitude1 =>"+latitude1);
    		distMt = AppUtil.distance(latitude,longitude,Double.parseDouble(latitude1),Double.parseDouble(longitude1));
    	}
		System.out.println("Distance in ms=>" + distMt );
    		  	
    	
        // Close to the last saved position: re-sort the cached geofences instead of fetching new ones
        if(latitude1 != null && distMt <= 1200)
        	new UpdateShortestGeofence().shortGeofence(getApplicationContext(),latitude,longitude);
        else
		          callApi();
    }
 
    
    /**
     * Returns true whenever any active network info exists, without checking its connected state.
     */
    private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
	/**
	 * Does nothing without an auth token or an active network. Sends the current fix with a 1500
	 * radius as form data, which is wider than the 1200 reuse threshold in onHandleIntent.
	 */
	public void callApi() {
		if (authToken != null) {
			if (isNetworkConnected()) {
				System.out.println("within callapi");
				ArrayList<Detail> detailList = new ArrayList<Detail>();
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("latitude", String.valueOf(latitude));
				data.put("longitude", String.valueOf(longitude));
				data.put("distance", "1500");

				try {
					detailList = (ArrayList<Detail>) (new APIFactory()).runAPI(
							ResellerDelegate.kGeoMerchantList,
							new GeofenceDetail(), data, KeyGen
									.getHeaders(authToken,
											"application/x-www-form-urlencoded"));

				} catch (APIException e) {
					// On either exception detailList stays the empty list created above, so the
					// size check below skips setFence.
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				Log.v("ICS_LOG", "Geofence array size =  " + detailList.size());
		// An empty reply, or one whose first element is a MessageDetail, leaves the stored
		// geofences unchanged.
		if(detailList.size() > 0 && !(detailList.get(0) instanceof MessageDetail))
		{
		  Log.v("ICS_LOG", "Merchant found of this location =>" + detailList.toString());
		  setFence(detailList);
		 }
	   }
	  }
     }

    
	/**
	 * Every element must be a GeofenceDetail or the cast throws ClassCastException. The fix is
	 * saved before registration, so the next intent measures its distance from this position.
	 */
	private void setFence(ArrayList<Detail> detailList) {
		ArrayList<GeofenceDetail> detailList2 = new ArrayList<GeofenceDetail>();

		for (Detail detail : detailList) {
			detailList2.add((GeofenceDetail) detail);
		}
		Collections.sort(detailList2,new GeoDistanceComp()); 

        saveCoordinates(latitude,longitude);
        new UpdateShortestGeofence().updateGeofenceStorage(this, detailList2,latitude,longitude);
        new App_Manager(this).setAllGeofence(detailList2);
        new App_Manager(this).setSelectedGeofence(detailList2);
    }
	
    /**
     * The distance to the previous position is only logged. The position is then overwritten with
     * the new fix as strings, and onHandleIntent compares later fixes against it.
     */
    private void saveCoordinates(Double lattitude, Double longitude)
    {
    	Log.i("ICS_LOG", "new location saved----> lat & lng " + lattitude +", "+ longitude);
        if(new App_Manager(getApplicationContext()).getLatitude() != null)
        {
    		int distance = AppUtil.distance(lattitude, longitude, Double.parseDouble(new App_Manager(getApplicationContext()).getLatitude()), Double.parseDouble(new App_Manager(getApplicationContext()).getLongitude()));
			Log.i("ICS_LOG", " dis: " +distance);
        }
        new App_Manager(getApplicationContext()).setLatitude(String.valueOf(lattitude));
        new App_Manager(getApplicationContext()).setLongitude(String.valueOf(longitude));
    }

   @Override
   public void onLocationChanged(Location location) {
   }
    
    /**
     * Orders geofences by distance to the service's current latitude and longitude, nearest first;
     * a non-numeric coordinate string throws NumberFormatException.
     */
    class GeoDistanceComp implements Comparator<GeofenceDetail>
  	{
  		@Override
    	public int compare(GeofenceDetail g1, GeofenceDetail g2) {
    		return Integer.compare(AppUtil.distance(Double.parseDouble(g1.getLatitude()), Double.parseDouble(g1.getLongitude()), latitude,  longitude), AppUtil.distance(Double.parseDouble(g2.getLatitude()), Double.parseDouble(g2.getLongitude()), latitude,  longitude));
    	}
    }
}
