/*
 * Puts a bare ListView in the menu frame, titles the header with the activity's own title, and
 * fills the list from a single favourites request that sends no parameters. The list stays empty
 * until the call succeeds; removing rows and buying gifts are handled in MyFavoriteListAdapter.
 */
package com.ixmevan.reseller;

import android.os.Bundle;
import android.widget.ListView;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.adapters.MyFavoriteListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.PlacesOfInterest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My Favorites: the person's favourite merchants (kInterestPlaces); a row can be removed, or a
 * gift of it bought.
 */
public class MyFavoriteList extends MenuActivity {

	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		mainLayout.removeAllViews();
		mainLayout.addView(listView);
		setHeaderText(getTitle().toString());
		new RunApi(this).fireApiWithParams(ResellerDelegate.kInterestPlaces, new PlacesOfInterest(),
				new HashMap<String, String>(), new ApiCallback() {

			@Override
			public void onSuccess(ArrayList<Detail> result) {
				// MyFavoriteList.this is needed because a plain this here would be the
				// ApiCallback.
				listView.setAdapter(new MyFavoriteListAdapter(MyFavoriteList.this, result));
			}
		});
	}
}
