/*
 * Shows each Detail as a single padded text row holding the name of a GiftcardMetadataDetail.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmevan.details.GiftcardMetadataDetail;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;

public class ReminderSpnListAdapter extends BaseAdapter {
	Context con;
	ArrayList<Detail> reminderList;

	public ReminderSpnListAdapter(Context con,
			ArrayList<Detail> reminderList) {
		this.con = con;
		this.reminderList = reminderList;
	}

	@Override
	public int getCount() {
		return reminderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the Detail.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row skips inflation, but its text view is still looked up on every bind.
			row = inflater.inflate(R.layout.city_subcity_list, null);
		}
		TextView categoryTextView = (TextView) row.findViewById(R.id.cityListTextView);
		// Every entry must be a GiftcardMetadataDetail with a non-null name, or the cast or the
		// toString call throws.
		categoryTextView.setText(((GiftcardMetadataDetail) reminderList.get(position)).getName().toString());
		categoryTextView.setPadding(10, 10, 0, 10);

		return row;

	}

}
