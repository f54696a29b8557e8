/*
 * Shows the cart from kShoppingCart and lets the person apply a promo code or pay. Every request
 * takes its session and country from App_Manager. The cart load and the promo request both end in
 * showCart, which flattens the response into rows, fills the totals and updates the stored cart
 * count and badge. Checkout fetches the payment page URL and opens it in Webview for a result, and
 * any result that comes back reloads the cart.
 */
package com.ixmevan.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevan.adapters.ShoppingCarListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CountryPaymentGatewayConfigDetail;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.details.PurchasedProductDetail;
import com.ixmevan.details.ShoppingCartDetail;
import com.ixmevan.details.TempOrderDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.types.DeliveryModeType;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.views.IcubeEditTextView;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopingCartActivity extends MenuActivity {

	ListView cartList;
	IcubeEditTextView promoCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout.removeAllViews();
		mainLayout.addView(getLayoutInflater().inflate(R.layout.activity_shopping_cart, mainLayout, false));
		setHeaderText("SHOPPING CART");
		cartList = (ListView) findViewById(R.id.cartList);
		promoCode = (IcubeEditTextView) findViewById(R.id.promoCode);
		findViewById(R.id.applyPromo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The promo request is the usual cart request plus the code; a valid code returns
				// the recalculated cart, which replaces the one on screen.
				TempOrderView tempOrderView = cartOrder();
				tempOrderView.setPromoCode(promoCode.getText().toString().trim());
				new RunApi(context).fireApiWithObject(ResellerDelegate.kValidatePromo, tempOrderView, new ShoppingCartDetail(), new ApiCallback() {
					@Override
					public void onSuccess(ArrayList<Detail> result) {
						showCart((ShoppingCartDetail) result.get(0));
						showToast("Promo code applied");
					}
				});
			}
		});
		findViewById(R.id.checkout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkout();
			}
		});
		getGifts();
	}

	/**
	 * The cart is the signed-in person's, in the selected country.
	 */
	private TempOrderView cartOrder() {
		App_Manager appManager = new App_Manager(context);
		TempOrderView tempOrderView = new TempOrderView();
		// The account UID serves as the cart's session id.
		tempOrderView.setSessionId(appManager.getAccountUID());
		tempOrderView.setCountryUID(appManager.getCountryUID());
		return tempOrderView;
	}

	public void getGifts() {
		new RunApi(context).fireApiWithObject(ResellerDelegate.kShoppingCart, cartOrder(), new ShoppingCartDetail(), new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				showCart((ShoppingCartDetail) result.get(0));
			}
		});
	}

	/**
	 * One row per temporary order, in the string keys ShoppingCarListAdapter reads, with its gift
	 * card at the same index.
	 */
	private void showCart(ShoppingCartDetail cart) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		ArrayList<GiftCardDetail> giftCards = new ArrayList<GiftCardDetail>();
		// Flattens products into one row per temporary order: a product with three temporary
		// orders gives three rows that share its productType. giftCards grows in step, so index i
		// points to the same item in both lists.
		for (PurchasedProductDetail product : cart.getPurchasedProducts()) {
			for (TempOrderDetail item : product.getTempOrderDetails()) {
				GiftCardDetail giftCard = item.getGiftcardDetail();
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("merchantName", giftCard.getMerchantDetail().getName());
				row.put("merchantCity", giftCard.getMerchantDetail().getPhysicalAddress().getCity());
				row.put("amount", item.getAmount());
				row.put("recipientName", item.getRecipient().getFirstName());
				// The delivery column shows the phone for SMS and the email for any other mode.
				row.put("deliveryMethod", item.getDeliveryMode() == DeliveryModeType.kSMS.getDeliveryMode()
						? item.getRecipient().getPhone() : item.getRecipient().getEmail());
				row.put("deliveryDate", item.getDeliveryDate());
				row.put("designURL", giftCard.getCustomization().getGiftcardLogoImage().getImagePath());
				row.put("tempGiftUID", item.getTempGiftItemUID());
				row.put("productUID", item.getProductUID());
				row.put("productType", String.valueOf(product.getProductType()));
				row.put("tempGiftUrl", item.getTempGiftUrl());
				rows.add(row);
				giftCards.add(giftCard);
			}
		}
		cartList.setAdapter(new ShoppingCarListAdapter(this, rows, giftCards));
		((TextView) findViewById(R.id.cartSummary)).setText(String.format("Sub-total: %.2f\nDiscount: %.2f\nService fee: %.2f\nTotal: %.2f",
				cart.getSubTotal(), cart.getTotalDiscount(), cart.getServiceFee(), cart.getTotalAmount()));
		// An empty cart shows the empty view and hides the totals; a non-empty cart does the
		// reverse.
		findViewById(R.id.emptyCart).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		findViewById(R.id.cartTotals).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
		// The stored count and the badge both come from the same server total.
		new App_Manager(context).setCartCount(cart.getTotalItems());
		setBubble(cart.getTotalItems());
	}

	/**
	 * The payment page opens in the web view; back from it (or from an edit, request 9) the cart
	 * reloads.
	 */
	private void checkout() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionId", new App_Manager(context).getAccountUID());
		params.put("countryUID", new App_Manager(context).getCountryUID());
		new RunApi(context).fireApiWithParams(ResellerDelegate.kPurchaseCheckout, new CountryPaymentGatewayConfigDetail(), params, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				Intent intent = new Intent(context, Webview.class);
				// Only the first gateway config's mobile billing URL is used.
				intent.putExtra("url", ((CountryPaymentGatewayConfigDetail) result.get(0)).getMobileBillingUrl());
				intent.putExtra("header", "PAYMENT");
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The code and result are not checked, so a cancelled payment also reloads the cart.
		getGifts();
	}
}
