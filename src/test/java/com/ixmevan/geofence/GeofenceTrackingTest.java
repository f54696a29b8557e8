/*
 * Exercises location tracking end to end. LocationTrackerService listens for GPS fixes and starts
 * LocationService with the coordinates. LocationService saves the point, fetches or re-sorts
 * nearby merchants into App_Manager and registers geofences. The helpers split this chain so each
 * stage can be driven alone: startTracker runs the tracker, fix feeds a fix and returns the
 * LocationService intent it started, handle runs that intent synchronously, and transitions looks
 * up the geofence PendingIntent. Fine-location permission must be granted before the tracker
 * starts, because the third test shows no GPS request without it.
 */
package com.ixmevan.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.brivivex.egratify.R;
import com.ixmevan.AppTest;
import com.ixmevan.details.GeofenceDetail;
import com.ixmevan.reseller.SignInActivity;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class GeofenceTrackingTest extends AppTest {

    /**
     * Shared by every test and helper, so service lookups, granted permissions and the
     * started-service queue all refer to the same application.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signingInTracksFixesAndRegistersTheMerchantsNearby() throws Exception {
        // Permission is granted first so that the tracker can request GPS updates once it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                new Intent(app, SignInActivity.class).putExtra("activityClass", IActivity.home.getClassName())).setup().get();
        ((EditText) signIn.findViewById(R.id.signInEmail)).setText(EMAIL);
        ((EditText) signIn.findViewById(R.id.signInPassword)).setText(PASSWORD);
        // The click starts an asynchronous sign-in. Polling isLogin waits until the session is
        // stored, and then the tracker start that sign-in queued is taken from the started-service
        // queue.
        signIn.findViewById(R.id.signIn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new App_Manager(app).isLogin();
            }
        });
        startTracker(shadowOf(app).getNextStartedService());

        // A fix 50 m from Golden Gate Coffee: the stand-in has it within 1500 m, and no other.
        handle(fix(37.7940, -122.3960));
        App_Manager saved = new App_Manager(app);
        // The saved point reads back as a decimal string without trailing zeros.
        assertEquals("37.794", saved.getLatitude());
        assertEquals("-122.396", saved.getLongitude());
        assertEquals("mer-101", saved.getAllGeofence().get(0).getId());
        assertEquals(1, saved.getSelectedGeofence().size());
        assertNotNull(transitions());
    }

    @Test
    public void aFixNearTheSavedPointReSortsTheStoredMerchantsAndKeepsTheNearest100() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        App_Manager saved = new App_Manager(app);
        // The saved point equals the fix handled below. The 120 merchants are stored farthest
        // first, from m120 about 0.120 degrees north down to m1 about 0.001 degrees north. Any
        // nearest-first order seen afterwards must therefore come from re-sorting.
        saved.setLatitude("37.0");
        saved.setLongitude("-122.0");
        ArrayList<GeofenceDetail> stored = new ArrayList<GeofenceDetail>();
        for (int i = 120; i > 0; i--) {
            GeofenceDetail geofence = new GeofenceDetail();
            geofence.setId("m" + i);
            geofence.setLatitude(String.valueOf(37.0 + i * 0.001));
            geofence.setLongitude("-122.0");
            stored.add(geofence);
        }
        saved.setAllGeofence(stored);
        // Signed out, so a fetch could not happen: the order comes from the stored list alone.
        handle(new Intent(app, LocationService.class).putExtra("latitude", 37.0).putExtra("longitude", -122.0));
        // After sorting by distance, the full list runs from m1 to m120. The selection keeps only
        // the first 100, so it ends at m100.
        assertEquals("m1", saved.getAllGeofence().get(0).getId());
        assertEquals("m120", saved.getAllGeofence().get(119).getId());
        assertEquals(100, saved.getSelectedGeofence().size());
        assertEquals("m100", saved.getSelectedGeofence().get(99).getId());
        assertNotNull(transitions());
    }

    @Test
    public void withoutPermissionOrMerchantsNearbyNothingIsRegistered() throws Exception {
        // No permission is granted in this test, so the started tracker makes no GPS request.
        signIn(EMAIL, PASSWORD);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        startTracker(new Intent(app, LocationTrackerService.class));
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // Without permission the merchant list is still fetched and saved, but no geofence
        // PendingIntent is created.
        handle(new Intent(app, LocationService.class).putExtra("latitude", 37.7940).putExtra("longitude", -122.3960));
        assertEquals("mer-101", new App_Manager(app).getAllGeofence().get(0).getId());
        assertNull(transitions());

        // Mid-Atlantic: the stand-in answers that no merchant is near; the saved point stays.
        handle(new Intent(app, LocationService.class).putExtra("latitude", 30.0).putExtra("longitude", -40.0));
        assertEquals("37.794", new App_Manager(app).getLatitude());

        // 3.5 km away, at Bay Books: far enough to fetch the merchants there
        handle(new Intent(app, LocationService.class).putExtra("latitude", 37.7700).putExtra("longitude", -122.4220));
        // The fetch replaces the stored list, so the merchant nearest this new point now leads it.
        assertEquals("mer-102", new App_Manager(app).getAllGeofence().get(0).getId());
    }

    void startTracker(Intent intent) {
        assertEquals(LocationTrackerService.class.getName(), intent.getComponent().getClassName());
        // create followed by startCommand(0, 1) gives the service the lifecycle the system would:
        // onCreate, then onStartCommand with no flags and start id 1.
        Robolectric.buildService(LocationTrackerService.class, intent).create().startCommand(0, 1);
    }

    /** Hands a GPS fix to the tracker's listener; returns the LocationService intent it starts. */
    Intent fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the listener before the
        // started-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent located = shadowOf(app).getNextStartedService();
        // Only latitude is checked. The default of 0 makes a missing extra fail unless the fix
        // itself was at latitude 0.
        assertEquals(latitude, located.getDoubleExtra("latitude", 0), 0);
        return located;
    }

    void handle(Intent intent) {
        assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its writes to App_Manager
        // can be read as soon as it returns.
        Robolectric.buildIntentService(LocationService.class, intent).create().handleIntent();
    }

    /** The broadcast GeofenceStore hands the location services with the geofences, if it did. */
    PendingIntent transitions() {
        // FLAG_NO_CREATE returns the existing PendingIntent or null, so this only looks and never
        // creates one. A match needs the same action, package and request code 0 as the one that
        // was registered.
        return PendingIntent.getBroadcast(app, 0, new Intent("com.ixmevan.geofence.GEOFENCE_TRANSITION").setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
    }
}
