package com.ixmevan.reseller;

public class MyWalletActivity extends MenuActivity {
	// TODO(issue 8): the gifts in the person's wallet.
}
