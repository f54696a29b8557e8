/*
 * Shows and edits the account screen. On creation it looks up the views, then fires the profile
 * and interest requests separately, so either can finish first. A profile save builds a fresh
 * CustomerDetail from the fields; the copy the server returns redraws the fields and replaces the
 * name and email kept in App_Manager. The interest categories live in one list, which is handed to
 * InterestListAdapter and later sent back unchanged as the save payload. A picked photo shows at
 * once, is uploaded, and its storage key is then saved as the profile image.
 */
package com.ixmevan.reseller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevan.adapters.InterestListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CDNObject;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.details.ImageDetail;
import com.ixmevan.details.MerchantCategorizationDetail;
import com.ixmevan.s3upload.S3ImageUpload;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.views.IcubeEditTextView;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in person's details (kCustomerView / kCustomerSave), profile photo (picked through
 * PermissionActivity, uploaded with S3ImageUpload, kept with kProfileImageSave) and interests
 * (kInterestlist / kInterestSave in InterestListAdapter).
 */
public class MyAccountActivity extends PermissionActivity {

	ImageView profileImage;
	IcubeEditTextView fullName, email, mobileNumber, dob;
	ListView interestList;
	Button saveInterests;
	/**
	 * Filled once by getInterests and given to InterestListAdapter; saveInterests sends this same
	 * list object, so the adapter and the save work on the same items.
	 */
	ArrayList<MerchantCategorizationDetail> interests = new ArrayList<MerchantCategorizationDetail>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout.removeAllViews();
		View contentView = getLayoutInflater().inflate(R.layout.activity_my_account, mainLayout, false);
		mainLayout.addView(contentView);
		((TextView) findViewById(R.id.subHeading)).setText("MY ACCOUNT");

		// initView must run before the requests, since their callbacks write into the views it
		// looks up.
		initView();
		getProfile();
		getInterests();
	}

	public void initView() {
		profileImage = (ImageView) findViewById(R.id.profileImage);
		fullName = (IcubeEditTextView) findViewById(R.id.fullName);
		email = (IcubeEditTextView) findViewById(R.id.email);
		mobileNumber = (IcubeEditTextView) findViewById(R.id.mobileNumber);
		dob = (IcubeEditTextView) findViewById(R.id.dob);
		interestList = (ListView) findViewById(R.id.interestList);
		saveInterests = (Button) findViewById(R.id.saveInterests);

		profileImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectImage();
			}
		});
		findViewById(R.id.saveProfile).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveProfile();
			}
		});
		findViewById(R.id.changePassword).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MyAccountActivity.this, ChangePassword.class));
			}
		});
		saveInterests.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveInterests();
			}
		});
	}

	private void getProfile() {
		CustomerDetail customerDetail = new CustomerDetail();
		customerDetail.setAccountUID(new App_Manager(context).getAccountUID());
		new RunApi(context).fireApiWithObject(ResellerDelegate.kCustomerView, customerDetail, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> list) {
				// Only the first returned detail is shown.
				showProfile((CustomerDetail) list.get(0));
			}
		});
	}

	/**
	 * The date of birth travels as yyyy-MM-dd'T'HH:mm:ss and is edited as yyyy-MM-dd.
	 */
	private void showProfile(CustomerDetail customerDetail) {
		fullName.setText(customerDetail.getFullName());
		email.setText(customerDetail.getEmail());
		mobileNumber.setText(customerDetail.getMobileNumber());
		// A null DOB becomes an empty field, so CalendarHelper is never handed null.
		dob.setText(customerDetail.getDOB() == null ? "" : CalendarHelper.getDate(customerDetail.getDOB(), CalendarHelper.yyyy_mm_dd));
		// The photo loads only when both the image detail and its path are present; otherwise the
		// view keeps what it showed, such as a bitmap just picked.
		if (ObjectUtil.notNull(customerDetail.getImageDetail()) && ObjectUtil.notNull(customerDetail.getImageDetail().getImgPath())) {
			Picasso.with(context).load(customerDetail.getImageDetail().getImgPath()).into(profileImage);
		}
	}

	private void saveProfile() {
		// Checks stop at the first failure: the name must be non-empty, then the trimmed email
		// must pass Checks.isValidEmail. Mobile number and date are sent without any check.
		if (Checks.isEmptyOrNull(fullName.getText().toString())) {
			showToast("Please enter your name");
		} else if (!Checks.isValidEmail(email.getText().toString().trim())) {
			showToast("Please enter a valid email");
		} else {
			CustomerDetail customerDetail = new CustomerDetail();
			customerDetail.setAccountUID(new App_Manager(context).getAccountUID());
			customerDetail.setFullName(fullName.getText().toString().trim());
			customerDetail.setEmail(email.getText().toString().trim());
			customerDetail.setMobileNumber(mobileNumber.getText().toString().trim());
			// Reverses showProfile's formatting: an edited yyyy-MM-dd value gets "T00:00:00"
			// appended, and an empty field sends null.
			customerDetail.setDOB(Checks.isEmptyOrNull(dob.getText().toString()) ? null : dob.getText().toString().trim() + "T00:00:00");
			new RunApi(context).fireApiWithObject(ResellerDelegate.kCustomerSave, customerDetail, new ApiCallback() {
				@Override
				public void onSuccess(ArrayList<Detail> list) {
					CustomerDetail saved = (CustomerDetail) list.get(0);
					App_Manager appManager = new App_Manager(context);
					// The name and email the server saved are copied into App_Manager, then the
					// fields are redrawn from that saved copy rather than from what was typed.
					appManager.setName(saved.getFullName());
					appManager.setEmail(saved.getEmail());
					showProfile(saved);
					showToast(getResources().getString(R.string.successfully_saved));
				}
			});
		}
	}

	private void getInterests() {
		new RunApi(context).fireApiWithParams(ResellerDelegate.kInterestlist, new MerchantCategorizationDetail(),
				new HashMap<String, String>(), new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> list) {
				// Appends to the field list; since this runs once from onCreate, the list starts
				// empty.
				for (Detail detail : list) {
					interests.add((MerchantCategorizationDetail) detail);
				}
				InterestListAdapter adapter = new InterestListAdapter(context, interests);
				// The save button becomes visible only when the adapter calls showUIButton;
				// saveInterests hides it again after a successful save.
				adapter.setCallback(new InterestListAdapter.adapterCallback() {
					@Override
					public void showUIButton() {
						saveInterests.setVisibility(View.VISIBLE);
					}
				});
				interestList.setAdapter(adapter);
				// Runs after setAdapter because the height is measured from the adapter's rows.
				setListViewHeightBasedOnChildren(interestList);
			}
		});
	}

	private void saveInterests() {
		new RunApi(context).fireApiWithList(ResellerDelegate.kInterestSave, interests, new MerchantCategorizationDetail(),
				new ApiCallback() {
			// The returned list is not needed; the button is hidden in onSuccessMessage after the
			// superclass has shown the server's message.
			@Override
			public void onSuccess(ArrayList<Detail> list) {
			}

			@Override
			public void onSuccessMessage(Context context, ArrayList<Detail> list) {
				super.onSuccessMessage(context, list);
				saveInterests.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The picture shows at once; once uploaded, its key is kept as the profile photo.
	 */
	@Override
	public void selectedImage(Bitmap bitmap, String realPath, String imageName) {
		profileImage.setImageBitmap(bitmap);
		new S3ImageUpload(context).uploadS3(realPath, imageName, new S3ImageUpload.S3BucketUploadProgressListener() {
			@Override
			public void onUploadedUrl(String urlCDN, String completeKey) {
				// Only the storage key is used; the CDN URL passed alongside it is ignored.
				saveProfileImage(completeKey);
			}

			@Override
			public void onProgressChanged(long bytesCurrent, long bytesTotal) {
			}
		});
	}

	private void saveProfileImage(String key) {
		ImageDetail imageDetail = new ImageDetail();
		CDNObject cdnObject = new CDNObject();
		// The uploaded key goes in as the CDN object's temporary key, with acceleration mode off.
		cdnObject.setTempKey(key);
		cdnObject.setAccelerationMode(false);
		imageDetail.setCdnObject(cdnObject);
		imageDetail.setType(1);
		new RunApi(context).fireApiWithObject(ResellerDelegate.kProfileImageSave, imageDetail, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> list) {
				showToast(getResources().getString(R.string.successfully_saved));
			}
		});
	}
}
