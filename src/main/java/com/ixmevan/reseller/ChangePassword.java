/*
 * A password-change screen, whose layout is inflated into the menu activity's main layout. The
 * button runs validateForm, and only a valid form calls resetPassword, which sends the old and new
 * passwords to the change-password service. On success it starts the geofence service and opens
 * CitySubCityActivity.
 */
package com.ixmevan.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevan.Validator.Field;
import com.ixmevan.Validator.Form;
import com.ixmevan.Validator.validations.IsEqual;
import com.ixmevan.Validator.validations.NotEmpty;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.views.IcubeEditTextView;
import com.brivivex.egratify.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangePassword extends MenuActivity {

	IcubeEditTextView oldPassword, newPassword, confirmNewPassword;
	Button changePassword;
	Form changePassForm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears whatever the menu activity placed in mainLayout so that only this screen's
		// content shows. The inflate call uses mainLayout for layout params without attaching, and
		// addView then attaches.
		mainLayout.removeAllViews();
		View contentView = getLayoutInflater().inflate(R.layout.activity_change_password,
				mainLayout,false);
		mainLayout.addView(contentView);
		setSubHeader();

		initView();
	}

	public void setSubHeader() {
		((TextView) findViewById(R.id.subHeading)).setText("CHANGE PASSWORD");

	}

	public void initView() {
		oldPassword = (IcubeEditTextView) findViewById(R.id.oldPassword);
		newPassword = (IcubeEditTextView) findViewById(R.id.newPassword);
		confirmNewPassword = (IcubeEditTextView) findViewById(R.id.confirmNewPassword);

		changePassword = (Button) findViewById(R.id.changePassword);
		changePassword.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// validateForm rebuilds the form on every click. IsEqual receives both strings
				// when it is built, so the form must be built at click time to compare the texts
				// currently typed.
				validateForm();
				if (changePassForm.isValid()) {
					resetPassword();
				}
			}
		});
	}

	public void validateForm() {
		// A new Form replaces the previous one, so rules from earlier clicks do not pile up.
		changePassForm = new Form(this);
		changePassForm.addField(Field.using(oldPassword).validate(
				NotEmpty.build(this, "Please enter old password")));

		changePassForm.addField(Field.using(newPassword).validate(
				NotEmpty.build(this, "Please enter new password")));

		// The values are compared as typed, since the new password is sent as typed.
		changePassForm.addField(Field.using(confirmNewPassword).validate(
				IsEqual.build(this, newPassword.getText().toString(),
						confirmNewPassword.getText().toString(),
						"New password and confirm password should be same")));

	}

	private void resetPassword() {
		
		RunApi runApi=new RunApi(context);
		HashMap<String, String> parameters=new HashMap<String, String>();
		// Only the old and new passwords are sent. The confirmation field is used solely for the
		// equality check.
		parameters.put("oldPassword", oldPassword.getText().toString());
		parameters.put("password", newPassword.getText().toString());
		runApi.fireApiWithParams(ResellerDelegate.kChangePasswordService, 
				new CustomerDetail(),parameters,new ApiCallback() {
			
			// Only onSuccess is overridden, so errors go to ApiCallback's own onErrorMessage.
			@Override
			public void onSuccess(
					ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {
				startGeofenceService();
				startActivity(new Intent(ChangePassword.this,CitySubCityActivity.class));
				
			}
		});

		
	}

}
