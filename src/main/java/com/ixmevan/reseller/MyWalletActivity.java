package com.ixmevan.reseller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.adapters.MyWalletListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.FilterDetail;
import com.ixmevan.details.WalletFilterDetail;
import com.ixmevan.details.v2.GiftItemDetailV2;
import com.ixmevan.utils.App_Manager;

import java.util.ArrayList;

/**
 * My Wallet: the gifts the person has received in the selected country (kCustomerGiftWallet), a
 * page more each time the list is scrolled to its end. GiftHistorySentListActivity lists the sent
 * gifts the same way; GiftHistoryReceivedListActivity is this screen under its own title.
 */
public class MyWalletActivity extends MenuActivity {

	ListView listView;
	View footerView;
	ArrayList<Detail> gifts = new ArrayList<Detail>();
	BaseAdapter adapter;
	/** Advanced only after a page loads; isLoading stays set after the last page, so no more are asked for. */
	int pageNumber = 1;
	boolean isLoading, isScrolled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		mainLayout.removeAllViews();
		mainLayout.addView(listView);
		setHeaderText(getTitle().toString());
		footerView = getLayoutInflater().inflate(R.layout.load_more_footer, listView, false);
		adapter = getAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScrolled = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !isLoading && isScrolled) {
					isLoading = true;
					listView.addFooterView(footerView);
					getGifts();
				}
			}
		});
		getGifts();
	}

	BaseAdapter getAdapter() {
		return new MyWalletListAdapter(this, gifts);
	}

	FilterDetail getFilter() {
		WalletFilterDetail filter = new WalletFilterDetail();
		filter.setCountryUID(new App_Manager(this).getCountryUID());
		return filter;
	}

	ResellerDelegate getService() {
		return ResellerDelegate.kCustomerGiftWallet;
	}

	/** Asks for the next page; only the first shows the loading dialog, and only its error message shows. */
	void getGifts() {
		FilterDetail filter = getFilter();
		filter.setPageItemSize(getResources().getString(R.string.pageItemSize));
		filter.setPageNumber(String.valueOf(pageNumber));
		final boolean firstPage = pageNumber == 1;
		RunApi runApi = new RunApi(this);
		runApi.setShowLoadingDialog(firstPage);
		runApi.fireApiWithObject(getService(), filter, new GiftItemDetailV2(), new ApiCallback() {

			@Override
			public void onSuccess(ArrayList<Detail> result) {
				gifts.addAll(result);
				adapter.notifyDataSetChanged();
				isLoading = false;
				pageNumber++;
			}

			@Override
			public void onErrorMessage(Context context, ArrayList<Detail> result) {
				if (firstPage) {
					super.onErrorMessage(context, result);
				}
			}

			@Override
			public void notify(Context context, ArrayList<Detail> result) {
				super.notify(context, result);
				listView.removeFooterView(footerView);
			}
		});
	}
}
