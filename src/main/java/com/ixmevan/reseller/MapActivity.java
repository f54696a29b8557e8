/*
 * Picks a position, asks the geo merchant service for merchants around it and lists them by name
 * and distance. A saved position wins; the device's last fix is looked up only when none was
 * saved, and with neither the screen shows a toast and sends no request.
 */
package com.ixmevan.reseller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.app.ActivityCompat;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.GeofenceDetail;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Places near me: the merchants around the last position LocationService saved (else the
 * device's last known one), nearest first, as names with their distance. A map cannot be drawn
 * here, so they are listed.
 */
public class MapActivity extends MenuActivity {

	ListView placeListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ListView that showList returns is kept so the callback can bind the rows to it.
		placeListView = MerchantListActivity.showList(this, IActivity.map.getActivityName());

		String latitude = new App_Manager(context).getLatitude();
		String longitude = new App_Manager(context).getLongitude();
		// Asked only when no latitude was saved; otherwise last stays null and the saved pair is
		// used.
		Location last = latitude == null ? lastKnownLocation() : null;
		if (last != null) {
			// A fix replaces both coordinates, so a saved longitude never mixes with the fix's
			// latitude.
			latitude = String.valueOf(last.getLatitude());
			longitude = String.valueOf(last.getLongitude());
		}
		if (latitude == null) {
			showToast("Your location is not known yet.");
			return;
		}
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("latitude", latitude);
		input.put("longitude", longitude);
		// the radius LocationService asks the same service with
		input.put("distance", "1500");
		new RunApi(context).fireApiWithParams(ResellerDelegate.kGeoMerchantList, new GeofenceDetail(), input, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				for (Detail detail : result) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("name", ((GeofenceDetail) detail).getName());
					// The distance the service returned gets a unit appended, e.g. "230" becomes
					// "230 m".
					row.put("distance", ((GeofenceDetail) detail).getDistance() + " m");
					rows.add(row);
				}
				// Rows keep the result's order; simple_list_item_2 puts the name in text1 and the
				// distance in text2.
				placeListView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
						new String[] { "name", "distance" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		});
	}

	/** The network's, else the GPS's last fix; null without a location permission or a fix. */
	private Location lastKnownLocation() {
		// Either fine or coarse permission is enough; with neither, null is returned before the
		// location manager is touched.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// The network provider's fix is preferred, the GPS one used only when the network has
		// none.
		return last != null ? last : locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}
}
