/*
 * Puts the sign-up form into the base screen's mainLayout and routes every tap through onClick by
 * view id. signUp reads the entry, the name, the password and the country-code tag, then sends
 * them to the sign-up service. A customer in the reply starts the session through the shared
 * fbRegistrationDone. A reply carrying only a message sends a number to code verification and an
 * email to the activation dialog. The tag set in onCreate, or later by the country picker, is what
 * signUp reads.
 */
package com.ixmevan.reseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.CountryCodeCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CommonServices;
import com.ixmevan.utils.StringUtil;
import com.ixmevan.views.IcubeEditTextView;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sign-up with a full name, an email or a mobile number, and a password. The strip's signUp button
 * sends the form; its signIn button goes to sign-in with the caller's extras.
 */
public class SignUpActivity extends SignActivity {

	EditText signUpName, signUpEmail;
	IcubeEditTextView signUpPassword;
	TextView countryCodeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Whatever the base activity put in mainLayout is cleared first, so only the sign-up
		// layout shows.
		mainLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.activity_sign_up, mainLayout, false);
		mainLayout.addView(view);
		signUpName = (EditText) findViewById(R.id.signUpName);
		signUpEmail = (EditText) findViewById(R.id.signUpEmail);
		signUpPassword = (IcubeEditTextView) findViewById(R.id.signUpPassword);
		countryCodeText = (TextView) findViewById(R.id.countryCodeText);
		// signUp passes this tag to AppUtil.getIsdCode, so a numbers-only entry has a country
		// before the picker is ever used.
		countryCodeText.setTag("US(+1)");
		countryCodeText.setOnClickListener(this);
		view.findViewById(R.id.signUp).setOnClickListener(this);
		view.findViewById(R.id.signIn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.signUp:
				signUp();
				break;
			case R.id.signIn:
				// The caller's extras go along so that sign-in can still continue to the caller's
				// "activityClass". There is no transition animation, and finish takes sign-up off
				// the back stack.
				startActivity(new Intent(SignUpActivity.this, SignInActivity.class).putExtras(getIntent().getExtras()));
				overridePendingTransition(0, 0);
				finish();
				break;
			case R.id.loginViaFbSignIn:
				getFbUser();
				break;
			case R.id.countryCodeText:
				new CommonServices().countryCodeListDialog(context, new CountryCodeCallback() {
					@Override
					public void action(HashMap<String, String> isdCode) {
						// The tag gets the picker's nameCode, the value signUp later reads, while
						// the text shows "+" and the code, for example "+44".
						countryCodeText.setTag(isdCode.get("nameCode"));
						countryCodeText.setText("+" + isdCode.get("code"));
					}
				});
				break;
		}
	}

	/**
	 * A numbers-only entry is sent as "<isd>-<number>" and verified by a code; an email by the
	 * link the server mails.
	 */
	private void signUp() {
		final String entry = signUpEmail.getText().toString().trim();
		// Only the entry is trimmed; the name and password are sent as typed. For example, the
		// entry " 5551234 " becomes "<isd>-5551234", while an email passes through unchanged.
		final String username = StringUtil.isOnlyNumber(entry) ? AppUtil.getIsdCode((String) countryCodeText.getTag()) + "-" + entry : entry;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fullName", signUpName.getText().toString());
		params.put("username", username);
		params.put("password", signUpPassword.getText().toString());
		params.put("deviceId", new App_Manager(context).getGcmDeviceId());
		new RunApi(context).fireApiWithParams(ResellerDelegate.kSignUpService, new CustomerDetail(), params, new ApiCallback() {

			@Override
			public void onSuccess(ArrayList<Detail> list) {
				// The first element of the reply is taken as the new customer, whose session
				// starts as after sign-in.
				fbRegistrationDone((CustomerDetail) list.get(0));
			}

			@Override
			public void onSuccessMessage(Context context1, ArrayList<Detail> list) {
				// entry and username are final so that this callback can read them. For example,
				// with "+44" shown, "number" is "+44-5551234", the display form, while
				// "telephoneNumber" is the username that was sent.
				if (StringUtil.isOnlyNumber(entry)) {
					Intent i = new Intent(SignUpActivity.this, VerifyAccountActivity.class);
					i.putExtras(getIntent().getExtras());
					i.putExtra("FromSignUp", true);
					i.putExtra("telephoneNumber", username);
					i.putExtra("number", countryCodeText.getText() + "-" + entry);
					startActivity(i);
				} else {
					accountNotActivatedForEmailDialog(true, "We have sent you a verification link on you email (HHHH).\nPlease click on the verification link to complete the signup.", entry);
				}
			}
		});
	}
}
