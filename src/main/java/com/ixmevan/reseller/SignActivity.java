package com.ixmevan.reseller;

import com.ixmevan.details.CustomerDetail;

/**
 * Base of the sign-in and sign-up screens: the email activation dialog and the Facebook sign-in
 * they share.
 */
public class SignActivity extends MenuActivity {

	public void accountNotActivatedForEmailDialog(boolean isShow, String message, String email) {
		// TODO(issue 5): tell the person to activate the account through the link sent to email.
	}

	public void getFbUser() {
		// TODO(issue 5): sign in with Facebook, then hand the customer to fbRegistrationDone.
	}

	public void fbRegistrationDone(CustomerDetail customerDetail) {
		// TODO(issue 5): start the session of the customer signed in with Facebook.
	}
}
