/*
 * Replacement of the customised Caldroid calendar (com.roomorama.caldroid) that the app was written
 * for. The served Caldroid 3.0.1 lacks onSelectOk and needs the unserved support library, so this
 * small version, written from the app's callers (AddAnEventActivity), stands in for it.
 */
package com.roomorama.caldroid;

import java.util.Date;

import android.view.View;

/**
 * Told by CaldroidFragment when a day cell is tapped and when its OK button is pressed.
 */
public abstract class CaldroidListener {

	/** A day that is not disabled was tapped; view is its cell. */
	public abstract void onSelectDate(Date date, View view);

	/** OK was pressed with a selected date; month is 1-12, year is the full year. */
	public abstract void onSelectOk(int day, int month, int year);
}
