package com.ixmevan.details;

import com.google.android.gms.location.Geofence;
import com.ixmevan.utils.AppUtil;

/**
 * A merchant location near the customer, as the geo merchant list returns it.
 */
public class GeofenceDetail extends AbstractDetail {

	private String id;
	private String latitude;
	private String longitude;
	private String name;
	private String distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Metres from the position the list was asked for. */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * A circle of AppUtil.radius meters around this merchant, entered-only and never expiring,
	 * named by id. latitude and longitude must hold numbers.
	 */
	public Geofence toGeofence() {
		return new Geofence.Builder()
				.setRequestId(id)
				.setCircularRegion(Double.parseDouble(latitude), Double.parseDouble(longitude), AppUtil.radius)
				.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
				.build();
	}
}
