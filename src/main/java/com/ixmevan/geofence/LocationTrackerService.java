/*
 * Long-running service that listens to network and GPS updates and starts LocationService with
 * each qualifying fix. onStart registers one MyLocationListener for both providers with a 500
 * minimum distance. It also publishes ServiceHandler through the static myServiceHandler, which
 * can later re-register the listener with another minimum distance. The static isServiceRunning
 * flag gates forwarding: onDestroy clears it after removing updates, and the listener sets it back
 * to true.
 */
package com.ixmevan.geofence;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ixmevan.utils.App_Manager;
import com.google.android.gms.location.LocationListener;

public class LocationTrackerService extends Service {

	public LocationManager locationManager;
	public MyLocationListener listener;
	/**
	 * Stays null until onStart gets past the permission check and registers both providers.
	 */
	public static Handler myServiceHandler=null;
    public static  Boolean isServiceRunning = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}	

    @Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startid) throws IllegalArgumentException{
    try {
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			listener = new MyLocationListener();
			// Setup stops here unless fine or coarse location permission is held. Any exception
			// thrown during setup is caught with no further handling.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.d("ICS_LOG","LocationTrackerService == > Location permission not allowed");
				return;
			}
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, -1, 500, listener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, -1, 500, listener);
            myServiceHandler=new ServiceHandler();
            Log.d("ICS_LOG","LocationTrackerService == > started");
		} catch(Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("STOP_SERVICE", "DONE");
		// Without either permission this returns before removeUpdates, so isServiceRunning keeps
		// its current value.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			Log.d("ICS_LOG","LocationTrackerService == > Location permission not allowed");
			return;
		}
		locationManager.removeUpdates(listener);
        isServiceRunning=false;
	}

	/**
	 * Implements both the Play services and the platform listener interfaces, because
	 * LocationManager.requestLocationUpdates takes the platform one.
	 */
	public class MyLocationListener implements LocationListener, android.location.LocationListener {
		@Override
		public void onLocationChanged(Location loc) {
            Log.d("*********=>","Location changed ");

            Log.d("*********=>","new lat & lng "+loc.getLatitude() +", "+ loc.getLongitude());
                 // A fix is forwarded only when the flag is true, the user is logged in and the
                 // token is not empty. Any skipped fix resets the flag to true, so a false value
                 // set by onDestroy blocks only one callback.
                 if(isServiceRunning && new App_Manager(getApplicationContext()).isLogin() && !new App_Manager(getApplicationContext()).getAuthtoken().equals("")) {
			        Intent intent = new Intent(getApplicationContext(),LocationService.class);
                     intent.putExtra("latitude",loc.getLatitude());
			        intent.putExtra("longitude",loc.getLongitude());
			        startService(intent);
                    }
                 else
                     isServiceRunning = true;
                Log.i("ICS_LOG","isServiceRunning= "+isServiceRunning);

		}

		/**
		 * These provider callbacks are required by the platform interface and do nothing here.
		 */
		@Override
		public void onStatusChanged(String s, int i, Bundle b) {

		}

		@Override
		public void onProviderDisabled(String s) {
		}

		@Override
		public void onProviderEnabled(String s) {

		}
	}


	class ServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
            // Only what 0 is handled, and msg.obj must render as an integer string. Example: an
            // obj of 200 means both providers fire only after 200 meters of movement instead of
            // 500.
            if(msg.what==0)
			{
                Message message;
				message=new Message();
                message.what=0;
				Log.d("*********=>","MyThread called, distance="+msg.obj);

                if (ActivityCompat.checkSelfPermission(LocationTrackerService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LocationTrackerService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					Log.d("ICS_LOG","LocationTrackerService == > Location permission not allowed");
					return;
				}
				// Re-register the listeners with the minimum distance carried in the message
				locationManager.removeUpdates(listener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, -1, Integer.parseInt(msg.obj.toString()), listener);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, -1, Integer.parseInt(msg.obj.toString()), listener);
			}
		}
	}	
}
