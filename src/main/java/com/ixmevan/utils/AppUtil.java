/*
 * Static helpers used around the app: shared constants, screen size, finding the list position of
 * a country or state, converting phone prefixes between letter and digit forms, joining category
 * names, great-circle distance, and rendering barcodes as bitmaps. The latitude and longitude
 * strings double as the preference keys App_Manager uses for stored coordinates.
 */
package com.ixmevan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.ixmevan.details.CountryDetail;
import com.ixmevan.details.GiftcardMetadataDetail;
import com.ixmevan.details.StateDetail;
import com.ixmevan.details.v2.CountryDetailV2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;

public class AppUtil {

    public static final String modeEdit = "edit";
    public static final String modeView = "view";
    public static final int FOR_ME = 1;
    public static final int FOR_OTHER = 2;
    public static final int radius = 200;
    public static final String applicationJson = "application/json";
    public static final String applicationUrlencoded = "application/x-www-form-urlencoded";

    public static final String longitude = "longitude";
    public static final String latitude = "latitude";

    public static final int PROMO = 1000;
    public static final int OFFER = 2000;

    /**
     * Casts to Activity, so a non-Activity Context throws ClassCastException.
     */
    public static void show(Context context, String title) {
        Checks.showErrorMessage((Activity) context, title);
    }

    /**
     * Uses the deprecated Display size getters, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Linear search returning the first matching index, or 0 when nothing matches, which looks the
     * same as a match at the first entry; every element must be a CountryDetail or the cast
     * throws.
     */
    public static int getSelecteCountryPosition(ArrayList<Detail> countries, String countryName) {
        int countryPosition = 0;
        for (int j = 0; j < countries.size(); j++) {
            if (((CountryDetail) countries.get(j)).getCountryName().equals(countryName)) {
                countryPosition = j;
                break;
            }
        }
        return countryPosition;
    }

    public static int getSelecteCountryPositionById(ArrayList<Detail> countries,String countryId) {
        int countryPosition = 0;
        for (int j = 0; j < countries.size(); j++) {
            if (((CountryDetail) countries.get(j)).getId().equals(countryId)) {
                countryPosition = j;
                break;
            }
        }
        return countryPosition;
    }

    /**
     * Same search by UID, but here the elements must be CountryDetailV2.
     */
    public static int getSelecteCountryPositionByUID(ArrayList<Detail> countries,String countryUID) {
        int countryPosition = 0;
        for (int j = 0; j < countries.size(); j++) {
            if (((CountryDetailV2) countries.get(j)).getCountryUID().equals(countryUID)) {
                countryPosition = j;
                break;
            }
        }
        return countryPosition;
    }

    /**
     * Same search by name over StateDetail elements, also defaulting to 0.
     */
    public static int getSelectedStatePosition(ArrayList<Detail> states,
                                               String stateName) {
        int statePosition = 0;
        for (int k = 0; k < states.size(); k++) {
            if (((StateDetail) states.get(k)).getName().equals(stateName)) {
                statePosition = k;
                break;
            }
        }
        return statePosition;
    }

    /**
     * The success message wins whenever it is non-null; otherwise the error message is returned,
     * null or not.
     */
    public static String getResponseMessage(MessageDetail messageDetail) {
        return messageDetail.getSuccessMessage() != null ? messageDetail
                .getSuccessMessage() : messageDetail.getErrorMessage();
    }

    /**
     * Gathers all letters and all digits separately and joins them with @, e.g. "US(+1)" gives
     * "US@1" and "IN+91" gives "IN@91"; null or empty input gives "US@1".
     */
    public static String getIsdCode(String completePhone) {
        String isdData = "US@1";
        if (isData(completePhone)) {
            String countryCode = completePhone.replaceAll("[^A-Za-z]+", ""); // letters only
            String isdCode = completePhone.replaceAll("\\D+","");            // digits only
            isdData = countryCode + "@" + isdCode;
        }
        return isdData;
    }

    /**
     * Turns the stored form into display form, e.g. "IN@91" gives "IN(+91)"; every @ is replaced,
     * and input without @ just gains a trailing ")".
     */
    public static String setIsdCode(String completePhone) {
        String isdCode = "US(+1)";
        if (isData(completePhone)) {
            isdCode = completePhone;
            isdCode = isdCode.replace("@", "(+");
            isdCode = isdCode + ")";
        }
        return isdCode;
    }

    /**
     * Keeps what follows the first @ after trimming, with a plus sign: "IN@91" gives "+91"; null,
     * empty or @-free input comes back unchanged.
     */
    public static String setUiIsdCode(String completePhone) {
        String isdCode = completePhone;
        if ((isData(completePhone)) && (completePhone.contains("@"))) {
            String[] str = completePhone.trim().split("@", 2);
            isdCode = "+" + str[1];
        }
        return isdCode;
    }

    private static boolean isData(String value) {
        return (value != null) && (!"".equals(value));
    }

    public static String getText(String text) {
        return text == null ? "" : text;
    }

    /**
     * Joins names with ", ", e.g. Food and Travel give "Food, Travel"; a null or empty list gives
     * an empty string.
     */
    public static String merchantCategoryCommaSeparated(ArrayList<GiftcardMetadataDetail> merchantCategories) {

        String merchantCategoriesString ="";
        if(merchantCategories!=null && merchantCategories.size()>0){
            for(int i=0; i< merchantCategories.size(); i++){
                merchantCategoriesString += (i == 0?"":", ")+ merchantCategories.get(i).getName();
            }
        }

        return merchantCategoriesString;
    }

    /**
     * Haversine distance between two coordinates, in meters.
     */
    public static int distance(double lat1, double lon1, double lat2,double lon2) {
        double Radius = 6371;// radius of earth in Km
        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
        // c is the central angle in radians; multiplying by the radius gives kilometres.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double valueResult = Radius * c;
        // Kilometres times 1000 gives metres, truncated by the int cast; points one degree of
        // latitude apart along a meridian give 111194.
        return (int) (valueResult * 1000);
    }

    /**
     * Takes height before width but passes width then height to encode; any ZXing format works,
     * and null is returned when encoding fails.
     */
    public static Bitmap getUPCCode (String data, int height, int width, BarcodeFormat format) {

        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        BitMatrix bitMatrix;
        try {

            bitMatrix = writer.encode(data, format, width,height);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(bitMatrix);

        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }
}
