/*
 * Builds and converts date strings for display. getDateWithFromat pads a day and a zero-based
 * month into one of three dash-separated orders, picked by comparing the format argument with the
 * three key constants. The other conversions parse a zone-less "yyyy-MM-dd'T'HH:mm:ss" timestamp,
 * or an input pattern the caller supplies, with SimpleDateFormat and print it in a new pattern.
 * When parsing fails, the error is printed and the method returns an empty string or null,
 * depending on which method it is. comapareDate and getCurrentDate compare dates against the
 * present moment.
 */
package com.ixmevan.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarHelper {

    /**
     * The methods match these keys with equals against their format argument, and any other value
     * falls back to day-month-year order.
     */
    public static String dd_mm_yyyy = "DD_MM_YYYY";
    public static String mm_dd_yyyy = "MM_DD_YYYY";
    public static String yyyy_mm_dd = "YYYY_MM_DD";

    /**
     * month is zero-based, as in Calendar.MONTH, so it is incremented before padding; day 5, month
     * 0 with yyyy_mm_dd gives "<year>-01-05". Only values 1 to 9 get a leading zero, so a day of 0
     * stays "0".
     */
    public static String getDateWithFromat(int day, int month, int year, String format) {
        ++month;
        String strMonth = month >= 1 && month <= 9 ? "0" + month : month + "";
        String strDay = day >= 1 && day <= 9 ? "0" + day : day + "";
        // A null format throws NullPointerException here, because equals is called on it.
        if (format.equals(yyyy_mm_dd)) {
            return year + "-" + strMonth + "-" + strDay;
        } else if (format.equals(mm_dd_yyyy)) {
            return strMonth + "-" + strDay + "-" +  year;
        } else {
            return strDay + "-" + strMonth + "-" + year;
        }
    }

    /**
     * The result is printed as "MMM dd, yyyy" in the default locale. Null input, empty input and
     * unparsable input all return "", never null.
     */
    public static String getUIDate(String dateStr) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dt1 = new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate = "";
        if (dateStr != null && !"".equals(dateStr)) {
            try {
                Date d = dt.parse(dateStr);
                formattedDate = dt1.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedDate;
    }

    /**
     * The month is zero-based here as well, since the value passes through getDateWithFromat.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over: day 32 of month 0
     * prints as "01 Feb, <year>". Returns null if parsing fails.
     */
    public static String getUIDate(int day, int month, int year) {
        String dateStr = CalendarHelper.getDateWithFromat(day, month, year, yyyy_mm_dd);
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dt1 = new SimpleDateFormat("dd MMM, yyyy");
        String formattedDate = null;
        try {
            Date d = dt.parse(dateStr);
            formattedDate = dt1.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * The output order comes from the format key, with dashes between fields. Returns null when
     * dateStr does not match the timestamp pattern.
     */
    public static String getDate(String dateStr, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf1 = null;
        if (dateFormat.equals(yyyy_mm_dd)) {
            sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        } else if (dateFormat.equals(mm_dd_yyyy)) {
            sdf1 = new SimpleDateFormat("MM-dd-yyyy");
        } else {
            sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        }
        String strDate = null;
        try {
            strDate = sdf1.format(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * The separator is concatenated into the pattern unquoted, so "/" gives "dd/MM/yyyy", but any
     * letters in it would be read as pattern letters.
     */
    public static String getDate(String dateStr, String dateFormat, String separator) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf1 = null;
        if (dateFormat.equals(yyyy_mm_dd)) {
            sdf1 = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
        } else if (dateFormat.equals(mm_dd_yyyy)) {
            sdf1 = new SimpleDateFormat("MM" + separator + "dd" + separator + "yyyy");
        } else {
            sdf1 = new SimpleDateFormat("dd" + separator + "MM" + separator + "yyyy");
        }
        String strDate = null;
        try {
            strDate = sdf1.format(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Every exception is swallowed and gives null, including an invalid pattern
     * (IllegalArgumentException) as well as a parse failure.
     */
    public static String getConvertedDate(String dateString, String inputDateFormat, String outputDateFormat) {
        String convertedDate = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(inputDateFormat);
            Date date = dateFormat.parse(dateString);
            SimpleDateFormat outputformat = new SimpleDateFormat(outputDateFormat);
            convertedDate = outputformat.format(date);
        } catch (Exception e) {
        }
        return convertedDate;
    }

    /**
     * Returns the current instant, the same value new Date() would give.
     */
    public static Date getCurrentDate()
    {
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }


    /**
     * Returns true when selectedDate is at or before destinationDate, and a null destination means
     * now. Called with now and a certificate's notAfter, it stays true until that moment has
     * passed. A null selectedDate throws.
     */
    public static boolean comapareDate(Date selectedDate, Date destinationDate) {
        if (destinationDate == null) {
            destinationDate = new Date();
        }
        //compare return value -1 then check destinationDate is after selectedDate
        //compare return value 1 then check destinationDate is before selectedDate
        //compare return value 0 then check destinationDate is equal selectedDate
        if (selectedDate.compareTo(destinationDate) <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
