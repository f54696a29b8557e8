/*
 * Fetches one merchant's offers once, when the screen is created, and shows them in the shared
 * titled list layout. The header shows the "merchantName" extra. The request carries the merchant,
 * city and category extras. The list gets its adapter only when the call succeeds, so it stays
 * empty until then.
 */
package com.ixmevan.reseller;

import android.os.Bundle;
import android.widget.ListView;

import com.ixmevan.adapters.MerchantPromoListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.DeliveryItemsDetail;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The running offers of the "merchantId" extra's merchant (the merchant page's offers button); a
 * merchant without offers gets the server's message.
 */
public class MerchantPromoListActivity extends MenuActivity {

	ListView promoListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		promoListView = MerchantListActivity.showList(this, getIntent().getStringExtra("merchantName"));

		HashMap<String, String> input = new HashMap<String, String>();
		input.put("merchantId", getIntent().getStringExtra("merchantId"));
		input.put("city", getIntent().getStringExtra("city"));
		input.put("categoryId", getIntent().getStringExtra("categoryId"));
		// The whole offer list arrives in one call with no paging, and errors are left to
		// ApiCallback's own handling.
		new RunApi(context).fireApiWithParams(ResellerDelegate.kOfferLoadService, new DeliveryItemsDetail(), input, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				promoListView.setAdapter(new MerchantPromoListAdapter(context, result));
			}
		});
	}
}
