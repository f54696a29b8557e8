/*
 * Builds an HTML-style crash report when a thread dies with an uncaught exception and passes it to
 * a crash-report screen. uncaughtException gathers a timestamp, two values from the "Testing"
 * shared preferences, package and device details from addInformation, and the stack trace.
 * showPopup then sets the login status to false, starts CrashReportActivity in a fresh task and
 * exits the process. The Context given to the constructor is the only state and supplies
 * preferences, package info, the reported class name and the launch context.
 */
package com.ixmevan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixmevan.reseller.CrashReportActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class UnCaughtException implements Thread.UncaughtExceptionHandler
{
	/**
	 * Kept for the handler's whole life; every step of the report and the activity launch goes
	 * through it.
	 */
	private Context context;

	public UnCaughtException(Context context)
	{
		this.context = context;
	}

	/**
	 * Appends "label: value<br>" lines to the caller's builder. If the package lookup fails, the
	 * error is logged and a note is written instead, and the device fields are still appended.
	 */
	private void addInformation(StringBuilder message)
	{
		try
		{
			// Get information about the Package
			PackageManager pm = context.getPackageManager();
			// Get versionName and packageName
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			message.append("Version: ").append(pi.versionName).append("<br>");
			message.append("Package: ").append(pi.packageName).append("<br>");
		} 
		catch (Exception e)
		{
			Log.e("CustomExceptionHandler", "Error", e);
			message.append("Could not get Version information for ").append(context.getPackageName());
		}
		// Device model
		message.append("Phone Model ").append(android.os.Build.MODEL).append("<br>");
		// Android version
		message.append("Android Version : ").append(Build.VERSION.RELEASE).append("<br>");
		// Board
		message.append("Board: ").append(Build.BOARD).append("<br>");
		// Brand
		message.append("Brand: ").append(Build.BRAND).append("<br>");
		// Device
		message.append("Device: ")
				.append(Build.DEVICE)
				.append("<br>");
		// Host
		message.append("Host: ").append(Build.HOST).append("<br>");
		// ID
		message.append("ID: ").append(Build.ID).append("<br>");
		// Model
		message.append("Model: ")
				.append(Build.MODEL)
				.append("<br>");
		// Product
		message.append("Product: ").append(Build.PRODUCT).append("<br>");
		// Type
		message.append("Type: ").append(Build.TYPE).append("<br>");
		// Sizes come from Util as formatted text, such as "1.5 Gb" for the data directory.
		message.append("Total Internal memory: ")
				.append(Util.getTotalInternalMemorySize()).append("<br>");
		message.append("Available Internal memory: ")
				.append(Util.getAvailableInternalMemorySize())
				.append("<br>");
		// This is the simple class name of the Context passed to the constructor, not necessarily
		// of the screen that crashed.
		message.append("Activity name : ").append(context.getClass().getSimpleName()).append("<br>");
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		// Any Throwable raised while building or showing the report is only logged, so the handler
		// itself never throws.
		try
		{
			SharedPreferences prefs = context.getSharedPreferences("Testing", 0);

			StringBuilder report = new StringBuilder();
			Date curDate = new Date();
			// Report lines are joined with "<br>", while the stack trace keeps the "\n" breaks
			// that printStackTrace writes.
			report.append("Error Report collected on : ").append(curDate.toString()).append("<br>").append("<br>");
			report.append("Merchant Info ==>>").append("<br>");
			report.append("Merchant Name : "+prefs.getString("doingBusinessAs", "")).append("<br>");
			report.append("User Name : "+prefs.getString("name", "")).append("<br>").append("<br>");
			report.append("Device Informations ==>>").append("<br>");
			addInformation(report);
			report.append("<br>").append("<br>");
			report.append("Stack:\n");
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			// The trace goes into a StringWriter so it can be appended as text instead of printed
			// to stderr.
			e.printStackTrace(printWriter);
			report.append(result.toString());
			printWriter.close();
			report.append("<br>");
			report.append("**** End of current Report ***");
			Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
			showPopup(report.toString());
		} 
		catch (Throwable ex)
		{
			Log.e(UnCaughtException.class.getName(), "Error while sending error e-mail", ex);
		}
	}
	
	/**
	 * The report travels to CrashReportActivity as the "report" extra.
	 */
	private void showPopup(String errReport)
	{
		App_Manager appManager = new App_Manager(context);
		appManager.setLoginStatus(false);
		Intent appPage = new Intent(context, CrashReportActivity.class);
		// NEW_TASK allows the start from a non-Activity context; CLEAR_TASK removes the activities
		// already in that task.
		appPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		appPage.putExtra("report", errReport);
		context.startActivity(appPage);
		
		// Ends the process right after the start request, so the crashed process does not keep
		// running.
		System.exit(0);
	}
}
