/*
 * Shows shopping cart rows, each built from a HashMap of strings holding display text, ids and
 * type codes, with a design image and delete, view and edit buttons. giftCardDetailList is read at
 * the same index as shoppingCartList, so the two lists must line up. Delete asks for confirmation,
 * sends kDeleteGift with a TempOrderView, and asks ShopingCartActivity to reload its gifts when a
 * message detail comes back. View opens Webview with the row's tempGiftUrl. Edit runs only while
 * connected, and starts PersonalizeGiftActivity for a result with a TempOrderView and a purchase
 * type.
 */
package com.ixmevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.types.ProductType;
import com.ixmevan.reseller.PersonalizeGiftActivity;
import com.ixmevan.reseller.ShopingCartActivity;
import com.ixmevan.reseller.Webview;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.CommonServices;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.utils.Util;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCarListAdapter extends BaseAdapter {
	Context con;
	SharedPreferences sharedPreference;
	/**
	 * Written by the delete and edit clicks. Edit reads it back at once to index
	 * giftCardDetailList.
	 */
	int positionClicked;
	ArrayList<HashMap<String, String>> shoppingCartList;
	ArrayList<GiftCardDetail> giftCardDetailList;

	public ShoppingCarListAdapter(Context con,
			ArrayList<HashMap<String, String>> shoppingCartList,
			ArrayList<GiftCardDetail> giftCardDetailList) {
		this.con = con;
		this.shoppingCartList = shoppingCartList;
		this.giftCardDetailList = giftCardDetailList;
	}

	@Override
	public int getCount() {
		return shoppingCartList.size();
	}

	/**
	 * Unlike the other adapters here, this returns the row's map itself.
	 */
	@Override
	public Object getItem(int position) {
		return shoppingCartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		// Reloaded on every bind from the preferences file named by prference_key, with mode 0
		// (private).
		sharedPreference = con
				.getSharedPreferences(
						con.getResources().getString(R.string.prference_key), 0);

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.shopping_cart_row, null);
		}

		ImageView giftImage = (ImageView) row.findViewById(R.id.giftImage);
		TextView tvMerchatName = (TextView) row.findViewById(R.id.merchatName);
		TextView tvMerchantCityInfo = (TextView) row
				.findViewById(R.id.merchantCityInfo);
		TextView tvAmount = (TextView) row.findViewById(R.id.amount);
		TextView tvRecipientText = (TextView) row
				.findViewById(R.id.recipientText);
		TextView tvRecipientEmail = (TextView) row
				.findViewById(R.id.deliverMethodEditText);
		TextView tvDeliveryDate = (TextView) row
				.findViewById(R.id.deliveryDateEditText);

		final String merchantName = shoppingCartList.get(position).get(
				"merchantName");
		String city = shoppingCartList.get(position).get("merchantCity");
		final String amount = shoppingCartList.get(position).get("amount");
		String discrountedAmount = shoppingCartList.get(position).get(
				"discountAmount");
		String recipientName = shoppingCartList.get(position).get(
				"recipientName");
		String deliveryMethod = shoppingCartList.get(position).get(
				"deliveryMethod");
		String deliveryDate = shoppingCartList.get(position).get(
				"deliveryDate");
		String designURL = shoppingCartList.get(position).get("designURL");
		final String tempOrderUID = shoppingCartList.get(position).get("tempOrderUID");
		final String tempGiftUID = shoppingCartList.get(position).get("tempGiftUID");
		
		final String productUID = shoppingCartList.get(position).get("productUID");
		// Every row must hold a numeric productType string; a null or non-numeric value makes
		// parseInt throw.
		final int productType = Integer.parseInt(shoppingCartList.get(position).get("productType"));
		final int offerType;
		// offerType is parsed only for offer products whose offerType is non-null and passes
		// Util.isOnlyNumber, and is 0 otherwise. For example, an offer with "3" gives 3, a gift
		// with "3" gives 0, and an offer with "abc" gives 0.
		if(productType == ProductType.OFFER && (ObjectUtil.notNull(shoppingCartList.get(position).get("offerType")) && Util.isOnlyNumber(shoppingCartList.get(position).get("offerType")))){
			offerType = Integer.parseInt(shoppingCartList.get(position).get("offerType"));
		}else{
			offerType = 0;
		}
		
		// Picasso treats a null path as no request and sets only the placeholder, so rows with no
		// design show the small placeholder image.
		if (ObjectUtil.notNull(designURL)) {
			Picasso.with(con).load(designURL)
					.placeholder(R.drawable.eg_progress_merchant_info_animation).error(R.drawable.merchant_info_back_fullsize).into(giftImage);
		} else {
			Picasso.with(con).load((String) null).placeholder(R.drawable.merchant_list_back_smallsize).into(giftImage);
		}
		Button deleteGift = (Button) row.findViewById(R.id.deleteGift);

		deleteGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				positionClicked = position;
				TempOrderView tempOrderView = new TempOrderView();
				// For delete, only offers send the temp order UID; every other product type sends
				// the temp gift item UID.
				if(productType == ProductType.OFFER){
					tempOrderView.setTempOrderUID(tempOrderUID);
				}else{
					tempOrderView.setTempGiftItemUID(tempGiftUID);
				}
				confirmDelete(tempOrderView);
			}
		});

		Button viewGift = (Button) row.findViewById(R.id.viewGift);
		viewGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i2 = new Intent(con, Webview.class);
				// The URL is read from the row map when the button is clicked, not when the row is
				// bound.
				i2.putExtra("url", shoppingCartList.get(position).get(
						"tempGiftUrl"));
				i2.putExtra("header", con.getResources().getString(R.string.view_gift));
				con.startActivity(i2);
			}
		});

		Button editGift = (Button) row.findViewById(R.id.editGift);
		editGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				positionClicked = position;
				Checks ch = new Checks(con);
				// There is no else branch, so this method does nothing more while not connected.
				if (ch.isConnectingToInternet()) {
					TempOrderView tempOrderView = new TempOrderView();
					tempOrderView.setProductType(productType);
					tempOrderView.setSubDomain(giftCardDetailList.get(positionClicked).getEpopLink());
					tempOrderView.setSessionId(new App_Manager(con).getAccountUID());
					tempOrderView.setProductUID(productUID);
					// Edit differs from delete: digital products as well as offers send the temp
					// order UID.
					if(productType == ProductType.OFFER || productType == ProductType.DIGITAL_PRODUCT){
						tempOrderView.setTempOrderUID(tempOrderUID);
					}else{
						tempOrderView.setTempGiftItemUID(tempGiftUID);
					}
					edit(tempOrderView, offerType);
				}
			}
		});

		tvMerchatName.setText(merchantName);
		tvMerchantCityInfo.setText(city);
		tvAmount.setText("AMOUNT: " + amount);
		tvRecipientText.setText(recipientName);
		tvRecipientEmail.setText(deliveryMethod);
		tvDeliveryDate.setText(deliveryDate);

		return row;

	}


	public void confirmDelete(final TempOrderView tempOrderView) {
		CommonServices cs = new CommonServices();
		cs.confirmationDialog(con,
				con.getResources().getString(R.string.confirmaiton_title),
				con.getResources().getString(R.string.sure_delete_gift_message),
				new TrueCallback() {

					@Override
					public void action(boolean answer) {
						if (answer) {
							new RunApi(con).fireApiWithObject(
									ResellerDelegate.kDeleteGift,tempOrderView,
									new ApiCallback() {

										// Nothing is done on onSuccess; the cart is reloaded only
										// from onMessageDetail, and the row is never removed
										// locally. The cast there needs con to be a
										// ShopingCartActivity.
										@Override
										public void onSuccess(ArrayList<Detail> details) {
										}

										@Override
										public void onMessageDetail(Context cont,
												ArrayList<Detail> details) {
											((ShopingCartActivity) con).getGifts();

										}
									});
						}

					}
				});
	}
	
	private void edit(final TempOrderView tempOrderView, final int offerType){
		Intent intent = new Intent(con, PersonalizeGiftActivity.class);
		Bundle bd=new Bundle();
		bd.putSerializable("tempOrderView", tempOrderView);
		// GIFT maps to purchase_type 2, and OFFER maps to 4 plus the offerType. Any other product
		// type, digital products included, gets no purchase_type extra.
		switch (tempOrderView.getProductType()) {
		case ProductType.GIFT:
			bd.putInt("purchase_type", 2);
			break;
		case ProductType.OFFER:
			bd.putInt("purchase_type", 4);
			bd.putInt("offerType", offerType);
			break;
		}
		
		// The next line casts con to Activity to start for a result with request code 9, so the
		// adapter must be built with an Activity context.
		intent.putExtras(bd);
		((Activity) con).startActivityForResult(intent, 9);
	}

}
