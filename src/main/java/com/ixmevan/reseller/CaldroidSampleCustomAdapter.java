package com.ixmevan.reseller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

/**
 * Draws each day cell with custom_cell, picking text color and background from the date's state:
 * other month, disabled, selected or today.
 */
public class CaldroidSampleCustomAdapter extends CaldroidGridAdapter {

	public CaldroidSampleCustomAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// For reuse
		if (convertView == null) {
			// Cells are recycled, so the color and background set below overwrite whatever the
			// reused view showed before.
			convertView = inflater.inflate(R.layout.custom_cell, null);
		}

		// Saved before any background change so the padding can be restored at the end.
		int topPadding = convertView.getPaddingTop();
		int leftPadding = convertView.getPaddingLeft();
		int bottomPadding = convertView.getPaddingBottom();
		int rightPadding = convertView.getPaddingRight();

		TextView textView = (TextView) convertView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);

		textView.setTextColor(Color.BLACK);

		// Get dateTime of this cell
		DateTime dateTime = this.datetimeList.get(position);
		Resources resources = context.getResources();

		// Set color of the dates in previous / next month
		if (dateTime.getMonth() != month) {
			textView.setTextColor(resources
					.getColor(R.color.caldroid_darker_gray));
		}

		boolean shouldResetDiabledView = false;
		boolean shouldResetSelectedView = false;

		// Customize for disabled dates and date outside min/max dates
		if ((minDateTime != null && dateTime.lt(minDateTime)) ||
	            (maxDateTime != null && dateTime.gt(maxDateTime)) ||
	            (disableDates != null && disableDates.indexOf(dateTime) != -1)) {
	    
			textView.setTextColor(CaldroidFragment.disabledTextColor);
			// -1 means no custom disabled drawable is configured, so the app's own drawable is
			// used.
			if (CaldroidFragment.disabledBackgroundDrawable == -1) {
				convertView.setBackgroundResource(R.drawable.disable_cell);
			} else {
				convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
			}
			  // Today keeps a red-bordered gray background even when disabled.
			  if (dateTime.equals(getToday())) {
					convertView.setBackgroundResource(R.drawable.red_border_gray_bg);
				} 
			shouldResetDiabledView = true;
		}

		// Customize for selected dates
		if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
			// Checked after the disabled block, so a date that is both disabled and selected takes
			// the selected background and text color.
			if (CaldroidFragment.selectedBackgroundDrawable != -1) {
				convertView.setBackgroundResource(CaldroidFragment.selectedBackgroundDrawable);
			} else {
				convertView.setBackgroundColor(resources
						.getColor(com.caldroid.R.color.caldroid_sky_blue));
			}

			textView.setTextColor(CaldroidFragment.selectedTextColor);

			shouldResetSelectedView = true;
		}

		if (shouldResetDiabledView && shouldResetSelectedView) {
			// Customize for disabled and selected cell here

		} else if (shouldResetDiabledView) {
			// If cell is just disabled (not selected)
			if (dateTime.equals(getToday())) {
				convertView.setBackgroundResource(R.drawable.red_border_gray_bg);
			} 

		} else if (shouldResetSelectedView) {
			// If cell is just selected (not disabled)

		} else {
			// Set color of the dates in the current month
			if (dateTime.equals(getToday())) {
				convertView.setBackgroundResource(com.caldroid.R.drawable.red_border);
			} else {
				convertView.setBackgroundResource(R.drawable.cell_bg);
			}

		}

		// Set text
		textView.setText("" + dateTime.getDay());

		tv2.setText("Hi");

		// Somehow after setBackgroundResource, the padding collapse.
		// This is to recover the padding
		convertView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

		// Set custom color if required
		setCustomResources(dateTime, convertView, textView);

		return convertView;
	}

}
