package com.ixmevan.reseller;

import android.content.Intent;

import com.facebook.FacebookSignIn;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CommonServices;
import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the sign-in and sign-up screens: the email activation dialog and the Facebook sign-in
 * they share.
 */
public class SignActivity extends MenuActivity {

	/**
	 * "(HHHH)" in the message stands for the email. Yes resends the verification link.
	 */
	public void accountNotActivatedForEmailDialog(boolean isShow, String message, final String email) {
		if (isShow) {
			new CommonServices().confirmationDialog(context, "Account not activated",
					message.replace("HHHH", email) + "\n\nResend the verification link?", new TrueCallback() {
						@Override
						public void action(boolean value) {
							if (value) {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("email", email);
								new RunApi(context).fireApiWithParams(ResellerDelegate.kResendEmailVerfication,
										new CustomerDetail(), params, new ApiCallback() {
									@Override
									public void onSuccess(ArrayList<Detail> list) {
									}
								});
							}
						}
					});
		}
	}

	/**
	 * The Facebook profile (id, name, email) goes to the SSO service, which signs the person in.
	 */
	public void getFbUser() {
		FacebookSignIn.logIn(this, new FacebookSignIn.ProfileCallback() {
			@Override
			public void onCompleted(String id, String name, String email) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("facebookId", id);
				params.put("fullName", name);
				params.put("email", email);
				params.put("deviceId", new App_Manager(context).getGcmDeviceId());
				new RunApi(context).fireApiWithParams(ResellerDelegate.kSSO, new CustomerDetail(), params,
						new ApiCallback() {
					@Override
					public void onSuccess(ArrayList<Detail> list) {
						fbRegistrationDone((CustomerDetail) list.get(0));
					}
				});
			}
		});
	}

	/**
	 * Starts the session of the signed-in customer and goes on as sign-in does: to "activityClass"
	 * with the caller's extras, or home.
	 */
	public void fbRegistrationDone(CustomerDetail customerDetail) {
		startGeofenceService();
		App_Manager appManager = new App_Manager(context);
		appManager.setLoginStatus(true);
		appManager.setAccountUID(customerDetail.getAccountUID());
		appManager.setLogInUserId(customerDetail.getAccountId());
		appManager.setAuthtoken(customerDetail.getAuthToken());
		appManager.setEmail(customerDetail.getEmail());
		appManager.setName(customerDetail.getFullName());
		if (getIntent().getStringExtra("activityClass") == null) {
			startActivity(new Intent(this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			try {
				Intent intent = new Intent(this, Class.forName(getIntent().getStringExtra("activityClass")));
				intent.putExtras(getIntent().getExtras());
				intent.putExtra("isComingFromSigninOrSignup", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
