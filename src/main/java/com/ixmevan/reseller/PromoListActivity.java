/*
 * Puts a bare ListView in the menu frame under the activity's title. It fills the list from one
 * request filtered by the country UID stored in App_Manager. There is no paging, the list stays
 * empty until the call succeeds, and errors are left to ApiCallback's handling.
 */
package com.ixmevan.reseller;

import android.os.Bundle;
import android.widget.ListView;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.adapters.PromoListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.DeliveryItemsDetail;
import com.ixmevan.details.WalletFilterDetail;
import com.ixmevan.utils.App_Manager;

import java.util.ArrayList;

/**
 * Promos & Offers: the running promotions of the merchants in the selected country
 * (kCustomerPromoWallet); no sign-in needed.
 */
public class PromoListActivity extends MenuActivity {

	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		mainLayout.removeAllViews();
		mainLayout.addView(listView);
		setHeaderText(getTitle().toString());
		WalletFilterDetail filter = new WalletFilterDetail();
		filter.setCountryUID(new App_Manager(this).getCountryUID());
		new RunApi(this).fireApiWithObject(ResellerDelegate.kCustomerPromoWallet, filter, new DeliveryItemsDetail(), new ApiCallback() {

			@Override
			public void onSuccess(ArrayList<Detail> result) {
				// PromoListActivity.this is the activity; a plain this here would be the
				// ApiCallback.
				listView.setAdapter(new PromoListAdapter(PromoListActivity.this, result));
			}
		});
	}
}
