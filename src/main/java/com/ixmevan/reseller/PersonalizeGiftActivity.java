package com.ixmevan.reseller;

public class PersonalizeGiftActivity extends MenuActivity {
	// TODO(issue 7): personalize the gift of the "tempOrderView" extra and add it to the cart.
}
