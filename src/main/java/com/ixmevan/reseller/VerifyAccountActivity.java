package com.ixmevan.reseller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.utils.App_Manager;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Verifies "telephoneNumber" with the code texted to it; "number" is its display form. The strip's
 * signIn button verifies (and signs in, as sign-in does), its signUp button asks for a new code.
 */
public class VerifyAccountActivity extends SignActivity {

	EditText otp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.activity_verify_account, mainLayout, false);
		mainLayout.addView(view);
		((TextView) findViewById(R.id.numberText)).setText(getIntent().getStringExtra("number"));
		otp = (EditText) findViewById(R.id.otp);
		view.findViewById(R.id.signUp).setOnClickListener(this);
		view.findViewById(R.id.signIn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telephoneNumber", getIntent().getStringExtra("telephoneNumber"));
		params.put("deviceId", new App_Manager(context).getGcmDeviceId());
		if (v.getId() == R.id.signIn) {
			params.put("otp", otp.getText().toString());
		}
		// The resend service answers with a message only, which the callback shows.
		new RunApi(context).fireApiWithParams(v.getId() == R.id.signIn ? ResellerDelegate.kVerifyOtp : ResellerDelegate.kResendOtp,
				new CustomerDetail(), params, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> list) {
				fbRegistrationDone((CustomerDetail) list.get(0));
			}
		});
	}
}
