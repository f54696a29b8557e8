/*
 * Sorts geofence details nearest first and registers the closest ones through GeofenceStore.
 * shortGeofence reloads the cached list from App_Manager, sorts it with GeoDistanceComp and stores
 * it back as both the full and selected sets. It then calls updateGeofenceStorage, which
 * LocationService also calls directly with a freshly fetched list.
 */
package com.ixmevan.geofence;

import android.content.Context;

import com.ixmevan.details.GeofenceDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UpdateShortestGeofence {

	/**
	 * String copies of the reference position that GeoDistanceComp reads; shortGeofence sets them
	 * before sorting.
	 */
	String latitude;
	String longitude;
	private GeofenceStore mGeofenceStore;
	/**
	 * Accumulates across calls on the same instance; LocationService and shortGeofence each call
	 * it on a new instance.
	 */
	ArrayList<Geofence> GeofenceList = new ArrayList<Geofence>();

	

	public void shortGeofence(Context context,Double latitude,Double longitude) 
	{
		this.latitude = String.valueOf(latitude);
    	this.longitude = String.valueOf(longitude);
		ArrayList<GeofenceDetail> geofenceDetailStorage = new App_Manager(context).getAllGeofence();
			
		Collections.sort(geofenceDetailStorage,new GeoDistanceComp()); 
        
        new App_Manager(context).setAllGeofence(geofenceDetailStorage);
        new App_Manager(context).setSelectedGeofence(geofenceDetailStorage);
        updateGeofenceStorage(context,geofenceDetailStorage,latitude,longitude);
	}
	
	/**
	 * Relies on the list already being sorted nearest first. An empty list registers nothing, and
	 * 1 to 100 entries are all passed on. Longer lists keep indices 0 to 99, so 130 entries drop
	 * the 30 farthest.
	 */
	public void updateGeofenceStorage(Context context,ArrayList<GeofenceDetail> detailList,Double latitude,Double longitude)
    {
    	for(GeofenceDetail geofence1 : detailList)
    	{
    		GeofenceList.add(geofence1.toGeofence());
    	}
        
        // Register at most the 100 nearest geofences
        if(GeofenceList.size()<=100 && GeofenceList.size()>0)
        {
        	mGeofenceStore = new GeofenceStore(context,GeofenceList);
        }
        else if(GeofenceList.size()>100)
    	{
    		ArrayList<Geofence> geofences=new ArrayList<Geofence>();
			for(int i=0;i<100;i++) {
				geofences.add(GeofenceList.get(i));

			}    		
    		mGeofenceStore = new GeofenceStore(context,geofences);
    	}        
    }

	/**
	 * Returns the distance from the first, nearest entry to the given position as a string, or 500
	 * when the list is empty.
	 */
	private String getDistance(Context context,ArrayList<GeofenceDetail> detailList,Double latitude,Double longitude) 
	{
       int dis=500;
	    if(detailList.size()>0)
        {
			GeofenceDetail loc = detailList.get(0);
            dis = AppUtil.distance(Double.parseDouble(loc.getLatitude()),Double.parseDouble(loc.getLongitude()), latitude,  longitude);
        }
        return dis + "";
	}

	/**
	 * Ascending by distance to the stored position, the same ordering as the comparator in
	 * LocationService.
	 */
	public class GeoDistanceComp implements Comparator<GeofenceDetail>
	{
		@Override
	    public int compare(GeofenceDetail g1, GeofenceDetail g2) {
	    	return Integer.compare(AppUtil.distance(Double.parseDouble(g1.getLatitude()), Double.parseDouble(g1.getLongitude()), Double.parseDouble(latitude),  Double.parseDouble(longitude)), AppUtil.distance(Double.parseDouble(g2.getLatitude()), Double.parseDouble(g2.getLongitude()), Double.parseDouble(latitude),  Double.parseDouble(longitude)));
	    }
	}
}
