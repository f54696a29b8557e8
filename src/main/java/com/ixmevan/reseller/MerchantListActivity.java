package com.ixmevan.reseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevan.adapters.MerchantListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.GiftCardDetail;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The merchants of the "city" and "countryId" extras, a page at a time as the list scrolls to its
 * end. A row opens the merchant page with the extras this screen was given (a reminder or client
 * to buy for). SearchActivity lists its search the same way.
 */
public class MerchantListActivity extends MenuActivity {

	ListView merchantListView;
	ArrayList<Detail> merchants = new ArrayList<Detail>();
	MerchantListAdapter adapter;
	int pageNumber = 1;
	/** isLoading stops a second request while one runs; isLastPage is set by a short or failed page. */
	boolean isLoading, isLastPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchantListView = showList(this, title());
		merchantListView.setAdapter(newAdapter());
		merchantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(context, MerchantInfoActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("giftCardDetail", (GiftCardDetail) merchants.get(position));
				startActivity(intent);
			}
		});
		// Asked before the scroll listener is set, since setting it calls onScroll at once.
		getMerchants();
		merchantListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last row in sight asks for the next page.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && !isLastPage) {
					getMerchants();
				}
			}
		});
	}

	/** Shows the titled list (also MerchantPromoListActivity's and MapActivity's) in the menu frame; returns the list. */
	static ListView showList(MenuActivity screen, String title) {
		screen.mainLayout.removeAllViews();
		screen.mainLayout.addView(screen.getLayoutInflater().inflate(R.layout.activity_merchant_list, screen.mainLayout, false));
		screen.setHeaderBack();
		((TextView) screen.findViewById(R.id.titleHeader)).setText(title);
		return (ListView) screen.findViewById(R.id.merchantList);
	}

	String title() {
		return getIntent().getStringExtra("city");
	}

	BaseAdapter newAdapter() {
		adapter = new MerchantListAdapter(context, merchants);
		return adapter;
	}

	void addNewData(ArrayList<Detail> result) {
		adapter.addNewData(result);
	}

	ResellerDelegate service() {
		return ResellerDelegate.kMerchantListService;
	}

	HashMap<String, String> input() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("city", getIntent().getStringExtra("city"));
		input.put("countryId", getIntent().getStringExtra("countryId"));
		return input;
	}

	void getMerchants() {
		isLoading = true;
		final String pageItemSize = getResources().getString(R.string.pageItemSize);
		HashMap<String, String> input = input();
		input.put("pageItemSize", pageItemSize);
		input.put("pageNumber", String.valueOf(pageNumber));
		// Only the first page shows the dialog, and only its error is told (an empty city).
		final boolean firstPage = pageNumber == 1;
		RunApi runApi = new RunApi(context);
		runApi.setShowLoadingDialog(firstPage);
		runApi.fireApiWithParams(service(), new GiftCardDetail(), input, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				addNewData(result);
				isLastPage = result.size() < Integer.parseInt(pageItemSize);
				pageNumber++;
				isLoading = false;
			}

			@Override
			public void onErrorMessage(Context context, ArrayList<Detail> result) {
				isLastPage = true;
				if (firstPage) {
					super.onErrorMessage(context, result);
				}
			}
		});
	}
}
