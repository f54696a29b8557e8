/*
 * Builds the HTTP headers for API calls. getTimeStamp formats the current UTC time, and hashGen
 * turns the API key, the secret and that timestamp into a SHA-256 hex string. getHeaders packs
 * key, hash, auth token, timestamp and version into one Cookie header, next to fixed Accept,
 * Content-Type and Launcher headers. Each getHeaders call takes a fresh timestamp, so the hash and
 * x-timestamp in one header set always match.
 */
package com.ixmevan.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class KeyGen {

    public static final boolean isProduction = true;
    /**
     * Sent to the server as the currentVersion cookie value.
     */
    public static final String currentVersion = "9";
    public static final String api_Key = "YOUR_API_KEY";
    public static final String secret_Key = "YOUR_SECRET_KEY";

    public static String getTimeStamp(String viewname) {
        Date date = new Date();
        // The pattern gives year:month:day-hour:minute:second in 24-hour time, and the next line
        // sets the time zone to UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = dateFormat.format(date);
        // Prints the view name and timestamp to standard output on every call.
        System.out.println("" + viewname + " time delegate : " + timeStamp);
        return timeStamp;
    }

    /**
     * The digest covers only key, secret_key and timeStamp, joined in that order; authToken does
     * not enter it.
     */
    public static String hashGen(String key, String secret_key, String timeStamp, String authToken) {
        String stringToSign = key + secret_key + timeStamp;

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(stringToSign.getBytes());
        byte[] bytes = messageDigest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        String hash = null;
        StringBuffer hexString = new StringBuffer();
        // Each byte becomes two lowercase hex digits. 0xFF & b turns a negative byte such as -1
        // into 255, which gives "ff", and a one-digit result such as "a" for 10 gets a leading '0'
        // to become "0a". A 32-byte SHA-256 digest therefore yields 64 characters.
        for (int i = 0; i < bytes.length; i++) {
            hash = Integer.toHexString(0xFF & bytes[i]);
            if (hash.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hash);
        }
        return hexString.toString();
    }

    public static HashMap<String, String> getHeaders(String authToken) {
        String time_stamp = getTimeStamp("home");
        String v = KeyGen.hashGen(KeyGen.api_Key, KeyGen.secret_Key,
                time_stamp, authToken);
        HashMap<String, String> headerParams = new HashMap<String, String>();
        HashMap<String, String> cookieParams = new HashMap<String, String>();

        cookieParams.put("api_key", KeyGen.api_Key);
        cookieParams.put("hash", v);
        // A null token is sent as an empty value, so the authToken cookie key is always present.
        cookieParams.put("authToken", authToken == null ? "" : authToken);
        cookieParams.put("x-timestamp", time_stamp);
        cookieParams.put("currentVersion", currentVersion);
        headerParams.put("Cookie", addHeaders(cookieParams));
        headerParams.put("Accept", "application/json");
        headerParams.put("Content-Type", "application/json");
        headerParams.put("Launcher", "Android");

        return headerParams;
    }

    /**
     * Same as getHeaders(String), except that Content-Type comes from mediaType instead of being
     * fixed to JSON.
     */
    public static HashMap<String, String> getHeaders(String authToken, String mediaType) {
        String time_stamp = getTimeStamp("home");
        String v = KeyGen.hashGen(KeyGen.api_Key, KeyGen.secret_Key,
                time_stamp, authToken);
        HashMap<String, String> headerParams = new HashMap<String, String>();
        HashMap<String, String> cookieParams = new HashMap<String, String>();

        cookieParams.put("api_key", KeyGen.api_Key);
        cookieParams.put("hash", v);
        cookieParams.put("authToken", authToken == null ? "" : authToken);
        cookieParams.put("x-timestamp", time_stamp);
        cookieParams.put("currentVersion", currentVersion);
        headerParams.put("Cookie", addHeaders(cookieParams));
        headerParams.put("Accept", "application/json");
        headerParams.put("Content-Type", mediaType);
        headerParams.put("Launcher", "Android");

        return headerParams;
    }

    /**
     * Joins entries as key=value with a trailing semicolon, so {a=1, b=null} gives "a=1;b=;". The
     * order follows HashMap iteration and is not fixed. A null or empty value is written as
     * nothing, and a null map yields an empty string.
     */
    private static String addHeaders(HashMap<String, String> hashMap) {
        StringBuilder sBuilder = new StringBuilder("");
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                sBuilder.append(entry.getKey()).append("=")
                        .append(ObjectUtil.notNull(entry.getValue()) ? entry.getValue() : "").append(";");
            }
        }
        return sBuilder.toString();
    }

}
