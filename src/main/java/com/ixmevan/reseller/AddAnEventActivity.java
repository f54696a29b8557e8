/*
 * Shows a popup for adding a reminder event. The user picks a date from a calendar dialog, a
 * contact, and a reminder type from a spinner that a server call fills. The contact comes either
 * from the phone's address book or from the app's client list. Choosing a spinner item builds the
 * shared reminders object, and the done button adds the date and client id to it before sending it
 * to the reminder save API. A phone contact is first saved as a client through the add-contact
 * API, after uploading its photo when one exists. The returned client id lands in txtName's tag,
 * which saveReminders reads. Network calls run only after a connectivity check passes.
 */
package com.ixmevan.reseller;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmevan.adapters.ReminderSpnListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.CameraCallbackInterface;
import com.ixmevan.callbacks.ContactListSelectedCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CDNObject;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.GiftcardMetadataDetail;
import com.ixmevan.details.ImageDetail;
import com.ixmevan.details.Reminders;
import com.ixmevan.s3upload.S3ImageUpload;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.CommonServices;
import com.ixmevan.utils.ObjectUtil;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.util.Logger;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddAnEventActivity extends PermissionActivity {

	/**
	 * txtName's tag carries the client id that saveReminders sends. saveReminders parses txtDate's
	 * text with the pattern "MMM dd, yyyy", so whatever CalendarHelper.getUIDate writes here must
	 * match that pattern.
	 */
	TextView txtDate, txtName;
	Spinner spnReminder;
	private CaldroidFragment dialogCaldroidFragment;
	static final int DATE_PICKER_ID = 1111;
	/**
	 * Null until a spinner item is selected. Each selection replaces it with a new object, and
	 * saveReminders fills in the rest of its fields.
	 */
	Reminders reminders;
	S3ImageUpload s3ImageUpload;
	/**
	 * Set from the name reported when an upload finishes through the listener installed in
	 * addAnEventPopup.
	 */
	String tempImageName;
	/**
	 * DatePicker months are zero-based, hence the +1: month index 0 becomes "1". Neither month nor
	 * day is zero-padded before the string goes to getUIDate.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int dayOfMonth) {
			txtDate.setText(CalendarHelper.getUIDate(new StringBuilder().append(year)
					.append("-").append(monthOfYear + 1).append("-")
					.append(dayOfMonth).append("T00:00:00")
					.toString()));

		}
	};

	/**
	 * Builds a new dialog on each call and rebinds the view fields to it. It also creates a new
	 * upload helper and starts loading reminder types, so the spinner may fill after the dialog is
	 * already showing.
	 */
	public void addAnEventPopup() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.popup_add_reminders_event);

		txtDate = (TextView) dialog.findViewById(R.id.txtDate);
		txtName = (TextView) dialog.findViewById(R.id.txtName);
		spnReminder = (Spinner) dialog.findViewById(R.id.spnReminder);
		Button done = (Button) dialog.findViewById(R.id.done);
		Button close = (Button) dialog.findViewById(R.id.cancelButton);

		// Listener
		txtDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openCalendarDialog();
			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: date, then name, then reminder type. The first failure
				// shows a toast and keeps the dialog open.
				if (txtDate.getText().toString().equals("")) {
					showToast("Date can't be blank");
				} else if (txtName.getText().toString().equals("")) {
					showToast("Contact name can't be blank");
				} else if (reminders == null) {
					// No reminder type could be chosen: the types did not load.
					showToast("Reminder type can't be blank");
				} else {
					// The dialog closes before the connectivity check, so without a connection it
					// disappears and nothing is saved.
					dialog.cancel();
					if (new Checks(context).isConnectingToInternet()) {

						saveReminders();
					}
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		txtName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				
					importContactOption();
				
			}
		});
		// A new upload helper is created each time the popup opens. addSelectedFriends later sets
		// a different listener on it, one that saves the picked contact.
		s3ImageUpload=new S3ImageUpload(this);
		s3ImageUpload.setS3BucketUploadProgressListener(new S3ImageUpload.S3BucketUploadProgressListener() {
			
			@Override
			public void onUploadedUrl(String url, String name) {
				tempImageName=name;
				
			}
			
			@Override
			public void onProgressChanged(long bytesCurrent, long bytesTotal) {
				
			}
		});

		// Without a connection the spinner stays empty, reminders stays null, and done then shows
		// the reminder-type toast.
		if (new Checks(context).isConnectingToInternet()) {
			loadReminders();

		}

		dialog.show();
	}

	/**
	 * Creates a new calendar fragment on every open. Tapping a date marks it as the only event
	 * date, and confirming writes it into txtDate.
	 */
	private void openCalendarDialog() {
		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// Date.getMonth is zero-based and getYear counts from 1900, so both are shifted to
				// the 1-based month and the full year that setSelectedDate takes.
				dialogCaldroidFragment.setSelectedDate(date.getDate(),
						date.getMonth() + 1, date.getYear() + 1900);
				ArrayList<Date> dates = new ArrayList<Date>();
				dates.add(date);
				dialogCaldroidFragment.setEventDates(dates);
				dialogCaldroidFragment.refreshView();
			}

			@Override
			public void onSelectOk(int date, int month, int year) {
				Log.d("ICS_LOG", "date " + date + ", month " + month
						+ ", year " + year);
				// Here the month is appended as received, without the +1 that pickerListener adds.
				txtDate.setText(CalendarHelper.getUIDate(new StringBuilder().append(year)
						.append("-").append(month).append("-").append(date)
						.append("T00:00:00").toString()));

			}

		};

		dialogCaldroidFragment = new CaldroidFragment();
		dialogCaldroidFragment.setCaldroidListener(listener);
		Bundle bundle = new Bundle();
		bundle.putBoolean("dialogHeader", true);
		dialogCaldroidFragment.setArguments(bundle);
		dialogCaldroidFragment.show(getSupportFragmentManager(),
				"CALDROID_DIALOG_FRAGMENT");
	}

	private void saveReminders() {
		// Converts the UI date into the "yyyy-MM-dd'T'HH:mm:ss" form for the API. The client id is
		// whatever txtName's tag holds, and only ixmeVanContact and the success path of
		// saveContact set that tag.
		reminders.setReminderDate(CalendarHelper.getConvertedDate(txtDate.getText()
				.toString(), "MMM dd, yyyy", "yyyy-MM-dd'T'HH:mm:ss"));
		reminders.setClientId((String) txtName.getTag());
		reminders.setFlags("0100000000");

		RunApi runApi = new RunApi(context);

		// On success the first returned detail goes to notifyMe. On error the first detail is read
		// as a MessageDetail and its message is toasted.
		runApi.fireApiWithObject(ResellerDelegate.kReminderSave, reminders,
				new ApiCallback() {

					@Override
					public void onSuccess(
							ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {

						notifyMe((Reminders) value.get(0));

					}

					@Override
					public void onErrorMessage(Context context,
							ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {
						showToast(((MessageDetail) value.get(0))
								.getErrorMessage());
					}
				});
	}

	/**
	 * Ignores its argument and only confirms with a toast.
	 */
	public void notifyMe(Reminders reminders) {
		showToast("Successfully added.");
	}

	/**
	 * Requests reminder types with an empty parameter map. The returned list serves both as the
	 * adapter data and as the lookup by position when an item is selected.
	 */
	private void loadReminders() {

		RunApi runApi = new RunApi(context);
		HashMap<String, String> parameters = new HashMap<String, String>();

		runApi.fireApiWithParams(ResellerDelegate.kReminderType,
				new GiftcardMetadataDetail(), parameters,
				new ApiCallback() {

					@Override
					public void onSuccess(
							final ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {

						ReminderSpnListAdapter adapter = new ReminderSpnListAdapter(
								context, value);

						spnReminder.setAdapter(adapter);
						spnReminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
											@Override
											public void onItemSelected(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												// Each selection builds a fresh Reminders from the
												// item at position arg2, with before-days fixed at
												// "1". saveReminders adds the date, client id and
												// flags later.
												reminders = new Reminders();
												reminders.setReminderId(((GiftcardMetadataDetail) value.get(arg2)).getId().toString());
												reminders.setReminderBeforeDays("1");
												
												reminders.setReminderName(((GiftcardMetadataDetail) value.get(arg2)).getName().toString());
												reminders.setOccurrence(((GiftcardMetadataDetail) value.get(arg2)).getOccurrence());
											}

											@Override
											public void onNothingSelected(
													AdapterView<?> arg0) {

											}
										});
					}

					@Override
					public void onErrorMessage(Context context,
							ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {
						Checks.showErrorMessage(AddAnEventActivity.this, ((MessageDetail) value.get(0))
								.getErrorMessage());
					}
				});

	}

	/**
	 * Only DATE_PICKER_ID produces a dialog, opened on today's date. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		switch (id) {
		case DATE_PICKER_ID:
			// create a new DatePickerDialog with values you want to show
			return new DatePickerDialog(this, R.style.datepickerCustom,pickerListener, year, month, day);

		}
		return null;
	}

	/**
	 * Selection 0 opens the phone's address book and 1 opens the app's client list. Any other
	 * value does nothing.
	 */
	private void importContactOption() {

		new CommonServices().importContactOptionDialog(context, new CameraCallbackInterface() {

			@Override
			public void action(int selection) {
				if (selection == 0) {
					phoneContact();

				}
				if (selection == 1) {
					ixmeVanContact();

				}				
			}
		});
	}

	private void phoneContact() {

		// With permission already granted, the pick starts at once; otherwise it starts only when
		// the callback reports the grant. The request code REQUEST_READ_CONTACTS routes the result
		// to onActivityResult.
		if (hasReadContactPermission()) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_READ_CONTACTS);
		} else {
			requestReadContactPermission(new TrueCallback() {

				@Override
				public void action(boolean flag) {
					if (flag) {
						Intent intent = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, REQUEST_READ_CONTACTS);
					}
				}
			});
		}

	}

	private void ixmeVanContact() {

		new CommonServices().contactListDialog(context, new ContactListSelectedCallback() {

			@Override
			public void action(ClientDetail client) {
				txtName.setText(AppUtil.getText(client.getFirstName()) + " "
						+ AppUtil.getText(client.getLastName()));
				// The tag holds the client id that saveReminders later sends.
				txtName.setTag(client.getId());
			}
		});
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Only a REQUEST_READ_CONTACTS result with RESULT_OK continues, so a cancelled pick leaves
		// txtName unchanged.
		switch (reqCode) {

		case REQUEST_READ_CONTACTS:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				if (resultCode == RESULT_OK) {
					addSelectedFriends(contactData);

				}
			}
			break;
		}
	}

	private void addSelectedFriends(Uri contactData) {

		// Reads the picked contact's id, display name, first phone number and an email, then
		// creates a client through saveContact. The phone number is stripped of non-word
		// characters, so "(12) 345-678" becomes "12345678". It stays "" when the contact has no
		// phone.
		Cursor c = managedQuery(contactData, null, null, null, null);
		String phoneNumber = "";
		if (c.moveToFirst()) {

			String id = c.getString(c
					.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
			String hasPhone = c
					.getString(c
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

			if (hasPhone.equalsIgnoreCase("1")) {
				Cursor phones = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				phones.moveToFirst();
				phoneNumber = phones
						.getString(
								phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
						.replaceAll("\\W", "");
				if (phones != null) {
					phones.close();
				}
			}
			Cursor contactEmail = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
					new String[] { id }, null);

			String emailContact = null;

			// Each row overwrites the previous one, so the last email row wins. The value stays
			// null when there is none.
			while (contactEmail.moveToNext()) {
				emailContact = contactEmail
						.getString(contactEmail
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
			}

			if (contactEmail != null) {
				contactEmail.close();
			}

			final String name = c
					.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			
			// Photo handling runs only when the camera permission is granted. Without it, the
			// contact is saved with no image.
			if(hasCameraPermission()){
				try
				{
				     // Builds the contact's URI from the id read above, so the photo matches the
				     // picked contact.
				     final Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
				    		 String.valueOf(id));
				     InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
				     if(ObjectUtil.notNull(input))
				     {
				    	 // The buffer is sized by available() and filled with a single read. The
				    	 // bytes go to the fixed file a.png at the external storage root, which is
				    	 // overwritten on every pick.
				    	 byte[] buffer = new byte[input.available()];
				    	 input.read(buffer);
				    	 input.close();
				    	 
				    	 File targetFile = new File(Environment.getExternalStorageDirectory()+"/a.png");
				    	 FileOutputStream outStream = new FileOutputStream(targetFile);
				    	 outStream.write(buffer);
				    	 outStream.close();
				    	 
				    	 Logger.log("Uri = , "+targetFile+"   a.png");
						 
				    	 s3ImageUpload.uploadS3(String.valueOf(targetFile), "a.png");
				    	 // phoneNumber is reassigned above, so it is copied into a final local
				    	 // that the anonymous listener can capture. emailContact is copied the
				    	 // same way.
				    	 final String num = phoneNumber;
				    	 final String ema = emailContact;
				    		// Set after the upload call. When a URL is reported, this listener
				    		// builds the client with the uploaded image name as the CDN temp key,
				    		// image type 1, and saves it.
				    		s3ImageUpload.setS3BucketUploadProgressListener(new S3ImageUpload.S3BucketUploadProgressListener() {
								
								@Override
								public void onUploadedUrl(String url, String imageName) {
									ClientDetail clientDetail = new ClientDetail();
									ImageDetail imageDetail = new ImageDetail();
									CDNObject cdnObject = new CDNObject();
									cdnObject.setTempKey(imageName);
									cdnObject.setAccelerationMode(false);
									imageDetail.setCdnObject(cdnObject);
									imageDetail.setType(1);
									
									clientDetail.setFirstName(name);
									clientDetail.setLastName("");
									clientDetail.setInsertMode(true);
									clientDetail.setMobileNumber(num);
									clientDetail.setPhoneNumber(num);
									clientDetail.setEmail(ema);
									clientDetail.setImageDetail(imageDetail);
									Logger.log("name-" + name + ", number-"
											+ num + ", email-" + ema);
									
									saveContact(clientDetail);
									
								}
								
								@Override
								public void onProgressChanged(long bytesCurrent,
										long bytesTotal) {
									
								}
							});
				    	
				     }
				     else
				     {
				    	 // No photo exists, so the client is saved at once without an image
				    	 // detail.
				    	 ClientDetail clientDetail = new ClientDetail();
					    	 clientDetail.setFirstName(name);
								clientDetail.setLastName("");
								clientDetail.setInsertMode(true);
								clientDetail.setMobileNumber(phoneNumber);
								clientDetail.setPhoneNumber(phoneNumber);
								clientDetail.setEmail(emailContact);

								Logger.log("name-" + name + ", number-"
										+ phoneNumber + ", email-"
										+ emailContact);
								saveContact(clientDetail);

				     }
				}
				catch(FileNotFoundException e)
				{
				    // An I/O failure before saveContact shows a toast, and that contact is not
				    // saved.
				    e.printStackTrace();
				    showToast("The contact's photo could not be saved.");
				} catch (IOException e) {
					e.printStackTrace();
					showToast("The contact's photo could not be saved.");
				}

			}
			else{
				// Same client fields as the photo path, but with no image detail.
				ClientDetail clientDetail = new ClientDetail();
				
					clientDetail.setFirstName(name);
					clientDetail.setLastName("");
					clientDetail.setInsertMode(true);
					clientDetail.setMobileNumber(phoneNumber);
					clientDetail.setPhoneNumber(phoneNumber);
					clientDetail.setEmail(emailContact);

					Logger.log("name-" + name + ", number-"
							+ phoneNumber + ", email-"
							+ emailContact);
					saveContact(clientDetail);
					
			}
			
		}
	}
	
	/**
	 * A null bitmap falls back to the default_profile drawable. Android ignores the quality value
	 * of 50 for PNG, since PNG is lossless.
	 */
	private byte[] getBitmapInByte(Bitmap bitmap){
		 
		Bitmap noImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_profile);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
		} else {			
			noImage.compress(Bitmap.CompressFormat.PNG, 50, stream);			
		}
		return stream.toByteArray();
	}
	
	/**
	 * On success, the returned name and id replace txtName's text and tag, and saveReminders then
	 * sends that id as the client id. On error, the message shows and txtName is left unchanged.
	 */
	private void saveContact(ClientDetail clientDetail)
	{
		RunApi runApi = new RunApi(context);

		runApi.fireApiWithObject(ResellerDelegate.kAddContact, clientDetail,
				new ApiCallback() {

					@Override
					public void onSuccess(
							ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {
						txtName.setText(AppUtil.getText(((ClientDetail) value
								.get(0)).getFirstName())
								+ " "
								+ AppUtil.getText(((ClientDetail) value.get(0))
										.getLastName()));
						txtName.setTag(((ClientDetail) value.get(0)).getId());

					}

					@Override
					public void onErrorMessage(Context context,
							ArrayList<com.brivivex.rest.api.platform.common.detail.Detail> value) {
						super.onErrorMessage(context, value);
					}
				});
	}

}
