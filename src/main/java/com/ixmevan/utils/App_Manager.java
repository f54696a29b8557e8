/*
 * Stores session and settings data in the app's default SharedPreferences through typed getters
 * and setters: user and account ids, auth token, email, name, login flag, cart count, country ids,
 * push device id, coordinates, and JSON-serialized country and geofence lists. Most keys are
 * string resources resolved through the kept Context, while coordinates use AppUtil's constants.
 * Every write calls commit(), so it finishes before returning and the next read sees it; all
 * instances share the same default file.
 */
package com.ixmevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixmevan.details.GeofenceDetail;
import com.ixmevan.details.v2.CountryDetailV2;
import com.google.gson.Gson;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages the application's shared preferences.
 */

public class App_Manager {

    private SharedPreferences prefs;
    private Context context;

    public App_Manager(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removes every key, including coordinates and geofences, so each getter falls back to its
     * default.
     */
    public void clearID() {
        prefs.edit().clear().commit();
    }

    public void setLogInUserId(String id) {
        prefs.edit().putString(context.getResources().getString(R.string.loged_in_user_id), id).commit();
    }

    public String getLogInUserId() {
        // Returns an empty string, not null, when nothing is stored, as the other string getters
        // do unless they give another default.
        return prefs.getString(context.getResources().getString(R.string.loged_in_user_id), "");
    }

    public void setAccountUID(String accountUID){
        prefs.edit().putString(context.getResources().getString(R.string.eg_account_uid_pref),accountUID).commit();
    }
    public String getAccountUID(){
        return prefs.getString(context.getResources().getString(R.string.eg_account_uid_pref),"");
    }

    public void setAuthtoken(String authtoken) {
        prefs.edit().putString(context.getResources().getString(R.string.authtoken_pref), authtoken).commit();
    }

    public String getAuthtoken() {
        return prefs.getString(context.getResources().getString(R.string.authtoken_pref), "");
    }

    public void setEmail(String email) {
        prefs.edit().putString(context.getResources().getString(R.string.email_pref), email).commit();
    }

    public String getEmail() {
        return prefs.getString(context.getResources().getString(R.string.email_pref), "");
    }

    public String getName() {
        return prefs.getString(context.getResources().getString(R.string.name_pref), "");
    }

    public void setName(String name) {
        prefs.edit().putString(context.getResources().getString(R.string.name_pref), name).commit();
    }

    public boolean isLogin() {
        return prefs.getBoolean(context.getResources().getString(R.string.isLogin), false);
    }

    /**
     * The Boolean is unboxed, so null throws. Logging out zeroes the cart and puts null for the
     * country list, auth token and coordinates; a null String put removes the key, so afterwards
     * getCountry returns null and getAuthtoken returns an empty string.
     */
    public void setLoginStatus(Boolean isLogin) {
        prefs.edit().putBoolean(context.getResources().getString(R.string.isLogin), isLogin).commit();
        if (!isLogin){
            setCartCount(0);
            // Each of these writes is committed on its own, so the logout clearing is not one
            // atomic update.
            prefs.edit().putString(context.getResources().getString(R.string.country_pref),null).commit();
            prefs.edit().putString(context.getResources().getString(R.string.authtoken_pref),null).commit();
            setLatitude(null);
            setLongitude(null);
        }
    }

    public void setCartCount(int cartCount) {
        prefs.edit().putInt(context.getResources().getString(R.string.cart_count_pref), cartCount).commit();
    }

    public int getCartCount() {
        return prefs.getInt(context.getResources().getString(R.string.cart_count_pref), 0);
    }

    public void setCountryId(String countryId){
        prefs.edit().putString(context.getResources().getString(R.string.country_id_pref),countryId).commit();
    }

    public String getCountryId(){
        // Without a stored id a fixed default id is returned; getCountryUID does the same with a
        // fixed UID.
        return prefs.getString(context.getResources().getString(R.string.country_id_pref),"cntsq000000000000001");
    }

    public String getCountryUID(){
        return prefs.getString(context.getResources().getString(R.string.country_uid_pref),"_TF4uaor2iVTFo6rC5oAgpSgn0_qAXgn0ytz7sPDiSA");
    }

    public void setCountryUID(String countryUID){
        prefs.edit().putString(context.getResources().getString(R.string.country_uid_pref),countryUID).commit();
    }

    public void setGcmDeviceId(String deviceId){
        prefs.edit().putString(context.getResources().getString(R.string.gcmDeviceId_pref),deviceId).commit();
    }

    public String getGcmDeviceId(){
        return prefs.getString(context.getResources().getString(R.string.gcmDeviceId_pref),"");
    }

    /**
     * Every element must be a CountryDetailV2 or the cast throws; the list is saved as a JSON
     * array that getCountry reads back.
     */
    public void setCountry(List<Detail> countryDetails) {
        ArrayList<CountryDetailV2> countryList = new ArrayList<>();
        for (Detail detail : countryDetails) {
            countryList.add((CountryDetailV2) detail);
        }
        Gson gson = new Gson();
        String json = gson.toJson(countryList);
        prefs.edit().putString(context.getResources().getString(R.string.country_pref), json).commit();
    }

    public ArrayList<Detail> getCountry() {
        // Null when the key is absent, as after logout; Gson returns null for a null string, hence
        // the second check.
        if (prefs.contains(context.getResources().getString(R.string.country_pref))) {
            String jsonStr = prefs.getString(context.getResources().getString(R.string.country_pref), null);
            Gson gson = new Gson();
            CountryDetailV2[] countryList = gson.fromJson(jsonStr, CountryDetailV2[].class);

            if (countryList == null) {
                return null;
            }
            List<CountryDetailV2> list =  Arrays.asList(countryList);
            ArrayList<CountryDetailV2> arrayList = new ArrayList<>(list);

            // Copied element by element because an ArrayList of CountryDetailV2 can't be returned
            // as an ArrayList of Detail.
            ArrayList<Detail> countryDetails= new ArrayList<Detail>();
            for (Detail detail : arrayList) {
                countryDetails.add(detail);
            }
            return countryDetails;
        }
        return null;
    }

    public String getLatitude() {
        // Keyed by AppUtil.latitude rather than a string resource, and null when unset.
        return prefs.getString(AppUtil.latitude, null);
    }

    public void setLatitude(String latitude) {
        prefs.edit().putString(AppUtil.latitude, latitude).commit();
    }

    public String getLongitude() {
        return prefs.getString(AppUtil.longitude, null);
    }

    public void setLongitude(String longitude) {
        prefs.edit().putString(AppUtil.longitude, longitude).commit();
    }

    /**
     * Stores the whole list with no size limit, unlike setSelectedGeofence; a null list is written
     * as the JSON text null.
     */
    public void setAllGeofence(List<GeofenceDetail> geofenceList)  {
        Gson gson = new Gson();
        String json = gson.toJson(geofenceList);
        prefs.edit().putString(context.getResources().getString(R.string.geo_all_pref), json).commit();
    }

    public ArrayList<GeofenceDetail> getAllGeofence()  {
        if (!prefs.contains(context.getResources().getString(R.string.geo_all_pref))) {
            return null;
        }

        Gson gson = new Gson();
        String jsonStr = prefs.getString(context.getResources().getString(R.string.geo_all_pref), null);

        GeofenceDetail[] geofenceList = gson.fromJson(jsonStr, GeofenceDetail[].class);

        // Covers stored JSON text null, which Gson parses to a null array.
        if (geofenceList == null) {
            return null;
        }

        List<GeofenceDetail> list =  Arrays.asList(geofenceList);
        // A new ArrayList is returned because Arrays.asList gives a fixed-size view of the array.
        return new ArrayList<GeofenceDetail>(list);
    }

    /**
     * Keeps at most the first 100 entries: 40 are stored as given, 150 are cut to the first 100,
     * and an empty list stores null, which removes the key so getSelectedGeofence returns null; a
     * null list throws.
     */
    public void setSelectedGeofence(List<GeofenceDetail> geofenceList)  {
        Gson gson = new Gson();

        String json = null;

        if (geofenceList.size() < 101 && geofenceList.size() > 0) {
            json = gson.toJson(geofenceList);
        } else if (geofenceList.size() > 100) {
            List<GeofenceDetail> geoList = new ArrayList<GeofenceDetail>();
            for (int i = 0; i < 100; i++) {
                geoList.add(geofenceList.get(i));
            }
            json = gson.toJson(geoList);
        }
        prefs.edit().putString(context.getResources().getString(R.string.geo_pref), json).commit();
    }

    /**
     * Same read pattern as getAllGeofence, over the key setSelectedGeofence writes.
     */
    public ArrayList<GeofenceDetail> getSelectedGeofence()  {
        if (!prefs.contains(context.getResources().getString(R.string.geo_pref))) {
            return null;
        }

        Gson gson = new Gson();
        String jsonStr = prefs.getString(context.getResources().getString(R.string.geo_pref), null);

        GeofenceDetail[] geofenceList = gson.fromJson(jsonStr, GeofenceDetail[].class);

        if (geofenceList == null) {
            return null;
        }

        List<GeofenceDetail> list =  Arrays.asList(geofenceList);
        return new ArrayList<GeofenceDetail>(list);
    }

}
