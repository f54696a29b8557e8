package com.ixmevan.reseller;

public class MerchantPromoListActivity extends MenuActivity {
	// TODO(issue 6): the offers of the "merchantId" extra's merchant.
}
