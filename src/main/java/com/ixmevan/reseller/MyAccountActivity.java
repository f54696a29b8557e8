package com.ixmevan.reseller;

public class MyAccountActivity extends MenuActivity {
	// TODO(issue 10): view and edit the person's account.
}
