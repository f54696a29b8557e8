package com.ixmevan.reseller;

public class VerifyAccountActivity extends MenuActivity {
	// TODO(issue 5): verify the telephone number with the code sent to it.
}
