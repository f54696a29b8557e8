/*
 * Replacement of the customised Caldroid calendar (com.roomorama.caldroid) that the app was written
 * for. The served Caldroid 3.0.1 lacks members the app calls and needs the unserved support library,
 * so this small version, written from the app's callers (CaldroidSampleCustomAdapter,
 * CaldroidSampleCustomFragment), stands in for it.
 */
package com.roomorama.caldroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldroid.R;

import hirondelle.date4j.DateTime;

/**
 * The day cells of one month: six weeks from the Sunday on or before the 1st. getView draws a plain
 * cell; subclasses draw their own from the same fields.
 */
public class CaldroidGridAdapter extends BaseAdapter {

	static final String SELECTED_DATES = "selectedDates";
	static final String EVENT_DATES = "eventDates";
	static final String DISABLE_DATES = "disableDates";
	static final String MIN_DATE_TIME = "minDateTime";
	static final String MAX_DATE_TIME = "maxDateTime";

	protected Context context;
	protected int month;
	protected int year;
	protected ArrayList<DateTime> datetimeList = new ArrayList<DateTime>();
	protected ArrayList<DateTime> selectedDates;
	protected ArrayList<DateTime> disableDates;
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	protected HashMap<String, Object> caldroidData;
	protected HashMap<String, Object> extraData;
	private ArrayList<DateTime> eventDates;

	@SuppressWarnings("unchecked")
	public CaldroidGridAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		this.context = context;
		this.month = month;
		this.year = year;
		this.caldroidData = caldroidData;
		this.extraData = extraData;
		selectedDates = (ArrayList<DateTime>) caldroidData.get(SELECTED_DATES);
		eventDates = (ArrayList<DateTime>) caldroidData.get(EVENT_DATES);
		disableDates = (ArrayList<DateTime>) caldroidData.get(DISABLE_DATES);
		minDateTime = (DateTime) caldroidData.get(MIN_DATE_TIME);
		maxDateTime = (DateTime) caldroidData.get(MAX_DATE_TIME);

		DateTime first = DateTime.forDateOnly(year, month, 1);
		DateTime day = first.minusDays(first.getWeekDay() - 1);
		// The grid is always six weeks starting on Sunday here; Caldroid itself lets
		// startDayOfWeek and sixWeeksInCalendar change both.
		for (int i = 0; i < 42; i++) {
			datetimeList.add(day);
			day = day.plusDays(1);
		}
	}

	public DateTime getToday() {
		return DateTime.today(TimeZone.getDefault());
	}

	boolean isDisabled(DateTime dateTime) {
		return (minDateTime != null && dateTime.lt(minDateTime))
				|| (maxDateTime != null && dateTime.gt(maxDateTime))
				|| (disableDates != null && disableDates.contains(dateTime));
	}

	/** Marks the event dates (bold text); called last by every getView. */
	protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
		boolean event = eventDates != null && eventDates.contains(dateTime);
		textView.setTypeface(null, event ? Typeface.BOLD : Typeface.NORMAL);
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		DateTime dateTime = datetimeList.get(position);
		Resources resources = context.getResources();

		cell.setTextColor(dateTime.getMonth() == month ? Color.BLACK
				: resources.getColor(R.color.caldroid_darker_gray));
		cell.setBackgroundResource(dateTime.equals(getToday()) ? R.drawable.red_border : R.drawable.cell_bg);
		if (isDisabled(dateTime)) {
			cell.setTextColor(CaldroidFragment.disabledTextColor);
			cell.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable == -1
					? R.drawable.disable_cell : CaldroidFragment.disabledBackgroundDrawable);
		}
		if (selectedDates != null && selectedDates.contains(dateTime)) {
			if (CaldroidFragment.selectedBackgroundDrawable == -1) {
				cell.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
			} else {
				cell.setBackgroundResource(CaldroidFragment.selectedBackgroundDrawable);
			}
			cell.setTextColor(CaldroidFragment.selectedTextColor);
		}
		int padding = (int) (10 * resources.getDisplayMetrics().density);
		cell.setPadding(padding, padding, padding, padding);
		cell.setGravity(Gravity.CENTER);
		cell.setText(String.valueOf(dateTime.getDay()));
		setCustomResources(dateTime, cell, cell);
		return cell;
	}
}
