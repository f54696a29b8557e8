package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixmevan.details.CityDetail;
import com.ixmevan.details.StateDetail;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.Locale;

/**
 * States as groups and their cities as children. Every element must be a StateDetail. The rows
 * shown are those of filterList, which filter narrows; the list passed in is kept whole.
 */
public class CitySubCityAdapter extends BaseExpandableListAdapter {

	Context context;
	ArrayList<Detail> stateList;
	public ArrayList<Detail> filterList = new ArrayList<Detail>();
	ExpandableListView expListView;
	String countryName;

	public CitySubCityAdapter(Context context, ArrayList<Detail> stateList,
			ExpandableListView expListView, String countryName) {
		this.context = context;
		this.stateList = stateList;
		this.expListView = expListView;
		this.countryName = countryName;
		filterList.addAll(stateList);
	}

	@Override
	public int getGroupCount() {
		return filterList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((StateDetail) filterList.get(groupPosition)).getCity().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return filterList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((StateDetail) filterList.get(groupPosition)).getCity().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
		}
		// A state without a name holds the country's cities directly, so it is headed by the
		// country name.
		String stateName = ((StateDetail) filterList.get(groupPosition)).getName();
		((TextView) row.findViewById(android.R.id.text1)).setText(stateName.isEmpty() ? countryName : stateName);
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.city_subcity_list, null);
		}
		CityDetail city = (CityDetail) getChild(groupPosition, childPosition);
		((TextView) row.findViewById(R.id.cityListTextView)).setText(city.getName());
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Keeps the states whose name contains the text with all their cities, and of the other
	 * states only the cities whose name contains it. The text is expected upper-cased; an empty
	 * text shows everything. Every group is expanded again afterwards.
	 */
	public void filter(String text) {
		filterList.clear();
		for (Detail detail : stateList) {
			StateDetail state = (StateDetail) detail;
			if (state.getName().toUpperCase(Locale.getDefault()).contains(text)) {
				filterList.add(state);
			} else {
				ArrayList<CityDetail> cities = new ArrayList<CityDetail>();
				for (CityDetail city : state.getCity()) {
					if (city.getName().toUpperCase(Locale.getDefault()).contains(text)) {
						cities.add(city);
					}
				}
				if (!cities.isEmpty()) {
					StateDetail matched = new StateDetail();
					matched.setName(state.getName());
					matched.setCountryId(state.getCountryId());
					matched.setCity(cities);
					filterList.add(matched);
				}
			}
		}
		notifyDataSetChanged();
		for (int index = 0; index < filterList.size(); index++) {
			expListView.expandGroup(index);
		}
	}
}
