/*
 * Shows countries from a list that stays whole and from a second list that holds only the rows
 * matching the last filter. The Filter built by getFilter always scans the whole list and builds a
 * new list of matches. publishResults then makes that new list the shown list. getCount, getItem
 * and getView all read the shown list, so positions refer to the narrowed rows.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixmevan.details.CountryDetail;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Country dialling codes, one row per country as "name (+code)". Every element must be a
 * CountryDetail. The filter narrows the rows to those whose text contains the typed text, ignoring
 * case, and getItem reads the narrowed list.
 */
public class CountryCodeAdapter extends BaseAdapter implements Filterable {

	Context context;
	ArrayList<Detail> countryList;
	/**
	 * Starts as the same list object as countryList, so until a filter has been published, changes
	 * to the caller's list show directly. After a filter it points at a fresh list, and
	 * countryList is left untouched.
	 */
	ArrayList<Detail> filterList;

	public CountryCodeAdapter(Context context, ArrayList<Detail> countryList) {
		this.context = context;
		this.countryList = countryList;
		this.filterList = countryList;
	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	@Override
	public Object getItem(int position) {
		return filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the narrowed list, so the same country can get a different id
		// after filtering.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reuses the city row layout and its text view for the country row.
			row = inflater.inflate(R.layout.city_subcity_list, null);
		}
		((TextView) row.findViewById(R.id.cityListTextView)).setText(rowText((CountryDetail) filterList.get(position)));
		return row;
	}

	/**
	 * Used both to draw a row and to match typed text, so the code part also matches: typing "+4"
	 * keeps every country whose code begins with 4.
	 */
	String rowText(CountryDetail country) {
		return country.getCountryName() + " (+" + country.getCode() + ")";
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Both sides are upper-cased with the default locale, which makes the match ignore
				// case. An empty text is contained in every row, so all countries come back.
				String text = constraint.toString().toUpperCase(Locale.getDefault());
				ArrayList<Detail> matches = new ArrayList<Detail>();
				// Scans countryList rather than filterList, so deleting typed characters widens
				// the rows again.
				for (Detail detail : countryList) {
					if (rowText((CountryDetail) detail).toUpperCase(Locale.getDefault()).contains(text)) {
						matches.add(detail);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the shown list with the new matches instead of editing it, then
				// redraws.
				filterList = (ArrayList<Detail>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
