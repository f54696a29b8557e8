package com.ixmevan.reseller;

public class GiftHistorySentListActivity extends MenuActivity {
	// TODO(issue 8): the gifts the person has sent.
}
