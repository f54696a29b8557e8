package com.ixmevan.reseller;

public class ShopingCartActivity extends MenuActivity {

	public void getGifts() {
		// TODO(issue 7): load the cart and show its gifts.
	}
}
