package com.ixmevan.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

/**
 * Registers the given geofences with the location services as soon as it is built, when the
 * fine location permission is granted. Transitions are broadcast within the app's package;
 * nothing listens for them yet.
 */
public class GeofenceStore {

    public GeofenceStore(Context context, ArrayList<Geofence> geofences) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(geofences)
                    .build();
            // Play services fills in the transition, so the intent must be mutable; an explicit
            // package keeps a mutable intent allowed on Android 14 and later.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("com.ixmevan.geofence.GEOFENCE_TRANSITION").setPackage(context.getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            LocationServices.getGeofencingClient(context).addGeofences(geofencingRequest, pendingIntent);
        }
    }
}
