/*
 * Date arithmetic and formatting helpers. age and ago turn the gap between two dates into English
 * text; the others shift a date by a Calendar field, compare dates with now, and reformat date
 * strings. The resource bundle loads when the class initializes, so a missing bundle makes the
 * first use of any method fail with ExceptionInInitializerError.
 */
package com.brivivex.rest.api.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class DateUtil {

	private static ResourceBundle config = ResourceBundle
			.getBundle(
					"com.brivivex.client.res.SmtpServerSpecifications",
					new Locale("", ""));

	public static String age(Date from, Date to) {
		long noOfDays = 0, remainingHours = 0;
		StringBuilder sb = null;

		// Long division truncates toward zero; a 30-hour gap gives 1 day, and the remainder below
		// gives 6 hours.
		noOfDays = (from.getTime() - to.getTime()) / (24 * 60 * 60 * 1000);

		remainingHours = ((from.getTime() - to.getTime())
				% (24 * 60 * 60 * 1000) / (1000 * 60 * 60));

		// A gap of minus 30 hours gives -1 day and -6 hours; the last branch negates both and
		// prints "1 Days 6 hours remaining ".
		if (noOfDays > 0) {
			if (noOfDays == 1) {
				sb = new StringBuilder().append("Open since ").append(
						noOfDays).append(" Day ").append(
						remainingHours).append(" hours");
				return sb.toString();
			} else {
				sb = new StringBuilder().append("Open since ").append(
						noOfDays).append(" Days ").append(
						remainingHours).append(" hours");
				return sb.toString();
			}
		} else if (noOfDays == 0) {
			sb = new StringBuilder().append("Open till ").append(
					remainingHours).append(" hours");
			return sb.toString();
		} else {
			noOfDays = (noOfDays) * -1l;
			remainingHours = remainingHours * -1L;
			sb = new StringBuilder().append(noOfDays).append(" Days ")
					.append(remainingHours).append(" hours remaining ");
			return sb.toString();
		}

	}
	
	public static String ago(Date from, Date to) {
		// Whole seconds; the int cast holds gaps up to about 68 years.
		int diff = (int) ((from.getTime() - to.getTime())/1000);
		
		int days = 0, hour=0,min=0,sec=0;
		StringBuilder sb = null;
		
		// Negative gaps also fall here, for example "-5 sec ago".
		if(diff<=60){
			 sec = diff;
			 sb = new StringBuilder().append(sec).append(" sec ago");
					return sb.toString();
		}else if(diff<=3600){
			min = diff /60;
			sec = diff % 60;
			 sb = new StringBuilder().append(min).append(" min ").append(sec).append(" sec ago");
			return sb.toString();
		}else if(diff<=86400){
			// For 7,500 s: hour = 2, and min holds the leftover 300 seconds, so min/60 prints "2
			// hour 5 min ago".
			hour= diff / 3600;
			min = diff % 3600;
			if(min>60){
				 sb = new StringBuilder().append(hour).append(" hour ").append(min/60).append(" min ago");
					return sb.toString();
			}else{
				sb = new StringBuilder().append(hour).append(" hour ").append(min/60).append(" min ago");
				return sb.toString();
			}
		}else{
			// For 90,000 s: days = 1, and hour holds the leftover 3,600 seconds, so it prints "1
			// days 1 hours ago".
			days= diff / 86400;
			hour = diff % 86400;
			if(hour>3600){
				sb = new StringBuilder().append(days).append(" days ").append(hour/3600).append(" hours ago");
				return sb.toString();
			}else{
				 sb = new StringBuilder().append(days).append(" days ").append(hour/3600).append(" hours ago");
				return sb.toString();
			}
		}

	}
	
	public static String getImportDateFormat() {

		// Throws MissingResourceException if the bundle lacks this key.
		return config.getString("importDateFormat");
	}

	/**
	 * amount is parsed as an int, so non-numeric text throws NumberFormatException, and a negative
	 * value moves back; field takes a Calendar constant such as Calendar.DAY_OF_MONTH.
	 */
	public static Date addToDate(Date date, int field, String amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, Integer.parseInt(amount));
		return calendar.getTime();
	}

	public static boolean comapareDate(Date nativeDate) {

		return comapareDate(nativeDate, new Date());
	}

	public static boolean comapareDate(Date nativeDate, Date date) {

		if (date == null)
			date = new Date();

		// True when nativeDate is at or before the reference instant; a null reference means now.
		return ((nativeDate.compareTo(date)) <= 0);

	}

	public static String convertCustomDateFormat(String servicedate,
			String DateInPattern) {

		// A blank pattern falls back to an ISO-style local date-time without a zone.
		if (DateInPattern == null || "".equals(DateInPattern)) {
			DateInPattern = "yyyy-MM-dd'T'HH:mm:ss";
		}
		DateFormat df = new SimpleDateFormat(DateInPattern);
		Date startDate;
		try {
			startDate = df.parse(servicedate);
			// Output uses the JVM default locale's medium date-time style; unparseable input gives
			// "" instead of throwing.
			servicedate = DateFormat.getDateTimeInstance().format(startDate);
		} catch (ParseException e) {
			return "";
		}

		return servicedate;

	}

	public static String convertCurrentDateCustomDateFormat(Date currentDate) {
		String customDate = "";
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// hh is the 12-hour clock with no AM/PM marker, and ZZZZ adds an offset such as +0530,
			// giving a result with no seconds.
			SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mmZZZZ");
			customDate = sdf.format(currentDate.getTime()).toString() + "T"
					+ sdf2.format(currentDate.getTime()).toString();
		} catch (Exception e) {
			return customDate;
		}
		return customDate;
	}

}
