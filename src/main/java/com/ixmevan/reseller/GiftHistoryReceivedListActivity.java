package com.ixmevan.reseller;

public class GiftHistoryReceivedListActivity extends MenuActivity {
	// TODO(issue 8): the gifts the person has received.
}
