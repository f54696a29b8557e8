package com.ixmevan.reseller;

public class MerchantListActivity extends MenuActivity {
	// TODO(issue 6): the merchants of the "city" and "countryId" extras.
}
