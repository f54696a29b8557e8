package com.ixmevan.reseller;

import android.widget.BaseAdapter;

import com.ixmevan.adapters.SearchListAdapter;
import com.ixmevan.delegate.ResellerDelegate;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All search results for the "searchString" extra (the header search's "See all"), a page at a
 * time, listed and opened as MerchantListActivity does.
 */
public class SearchActivity extends MerchantListActivity {

	SearchListAdapter slAdapter;

	@Override
	String title() {
		return getResources().getString(R.string.searchResults);
	}

	@Override
	BaseAdapter newAdapter() {
		slAdapter = new SearchListAdapter(context, merchants, true);
		return slAdapter;
	}

	@Override
	void addNewData(ArrayList<Detail> result) {
		slAdapter.addNewData(result);
	}

	@Override
	ResellerDelegate service() {
		return ResellerDelegate.kSearchService;
	}

	@Override
	HashMap<String, String> input() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchString", getIntent().getStringExtra("searchString"));
		map.put("wishlist", "true");
		map.put("favourite", "true");
		return map;
	}
}
