package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmevan.details.v2.CountryDetailV2;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;

/**
 * Country spinner rows: each is the given layout with the country name in its
 * dashBoardListTextView. Every element must be a CountryDetailV2. The drop-down rows are the same
 * views.
 */
public class CountryListV2Adapter extends BaseAdapter {

	Context context;
	int layoutRes;
	ArrayList<Detail> countryList;

	public CountryListV2Adapter(Context context, int layoutRes, ArrayList<Detail> countryList) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.countryList = countryList;
	}

	@Override
	public int getCount() {
		return countryList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layoutRes, null);
		}
		((TextView) row.findViewById(R.id.dashBoardListTextView)).setText(((CountryDetailV2) countryList.get(position)).getName());
		return row;
	}
}
