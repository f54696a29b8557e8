package com.ixmevan.reseller;

public class PromoListActivity extends MenuActivity {
	// TODO(issue 8): the promotions and offers.
}
