package com.ixmevan.reseller;

public class SignUpActivity extends SignActivity {
	// TODO(issue 5): the sign-up form and its service.
}
