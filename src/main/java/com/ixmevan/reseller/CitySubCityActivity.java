package com.ixmevan.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.ixmevan.types.IActivity;

/**
 * Send a gift: SearchTabActivity's location tab on its own (country spinner, states with their
 * cities, the search field), without the other tabs. A city opens its merchants with the extras
 * this screen was given (a reminder to buy for), which the merchant page carries on to the buy.
 */
public class CitySubCityActivity extends SearchTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.titleHeader)).setText(IActivity.sendGift.getActivityName());
		((View) locationButton.getParent()).setVisibility(View.GONE);
		// onResume opens this tab (SearchTabActivity's LOCATION)
		selectedTabIndex = 2;
	}

	@Override
	public void startActivity(Intent intent) {
		if (intent.getComponent() != null && MerchantListActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.putExtras(getIntent());
		}
		super.startActivity(intent);
	}
}
