/*
 * Builds the contact form inside the parent's layout and drives it from two values: id, null until
 * the contact exists on the server, and mode, which showMode turns into enabled fields, one
 * visible button and list adapters. ReloadReminderUI fetches the contact, saveContact sends the
 * form then switches to view mode and reloads, and notifyMe reloads after the inherited popup
 * saves a reminder.
 */
package com.ixmevan.reseller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.adapters.PlaceOfInterestedListAdapter;
import com.ixmevan.adapters.ReminderListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.Reminders;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.Checks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Add or edit a contact. Without the "id" extra the form is empty and in edit mode; with it the
 * contact (kContactView) shows in view mode, where its reminders' flags can be toggled, and Edit
 * switches to edit mode, where the fields can be changed and reminders and places deleted. Save
 * inserts or updates (kAddContact); "Add reminder" opens the add-an-event popup for this contact.
 */
public class AddContactActivity extends AddAnEventActivity {

	EditText firstName, lastName, email, mobileNumber;
	TextView dob;
	Button editButton, saveButton;
	ListView reminderList, placeList;
	String id;
	String mode;
	ClientDetail contact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parent's content is removed so only this form fills mainLayout; the view is inflated
		// unattached and then added explicitly.
		mainLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.activity_add_contact, mainLayout, false);
		mainLayout.addView(view);
		setHeaderText(getTitle().toString());

		firstName = (EditText) view.findViewById(R.id.firstName);
		lastName = (EditText) view.findViewById(R.id.lastName);
		email = (EditText) view.findViewById(R.id.email);
		mobileNumber = (EditText) view.findViewById(R.id.mobileNumber);
		dob = (TextView) view.findViewById(R.id.txtDOB);
		editButton = (Button) view.findViewById(R.id.editContact);
		saveButton = (Button) view.findViewById(R.id.saveContact);
		reminderList = (ListView) view.findViewById(R.id.lstReminders);
		placeList = (ListView) view.findViewById(R.id.lstPlaces);

		dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date picker's listener writes into txtDate, which the popup also uses.
				txtDate = dob;
				showDialog(DATE_PICKER_ID);
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = AppUtil.modeEdit;
				showMode();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveContact();
			}
		});
		view.findViewById(R.id.addReminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAnEventPopup();
				if (id != null) {
					// Only a saved contact is pre-filled: the popup's name becomes the form's
					// current first and last name joined by one space (first "Ana", last empty
					// gives "Ana "), and its tag carries the id.
					txtName.setText(firstName.getText() + " " + lastName.getText());
					txtName.setTag(id);
				}
			}
		});

		id = getIntent().getStringExtra("id");
		// A missing id means a new contact, so the form opens editable; otherwise it opens
		// read-only until Edit is pressed.
		mode = id == null ? AppUtil.modeEdit : AppUtil.modeView;
		showMode();
		if (id != null) {
			ReloadReminderUI();
		}
	}

	/** Fields editable and Save shown only in edit mode; the lists in the current mode. */
	private void showMode() {
		boolean editing = AppUtil.modeEdit.equals(mode);
		for (TextView field : new TextView[] {firstName, lastName, email, mobileNumber, dob}) {
			field.setEnabled(editing);
		}
		editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
		saveButton.setVisibility(editing ? View.VISIBLE : View.GONE);
		// Adapters are rebuilt on every call so the lists take the new mode; before the first load
		// there is nothing to list.
		if (contact != null) {
			reminderList.setAdapter(new ReminderListAdapter(this, contact.getReminders(), mode));
			placeList.setAdapter(new PlaceOfInterestedListAdapter(this, contact.getPlacesOfInterest(), mode));
		}
	}

	/** Loads the contact with its reminders and places; the fields are filled on the first load only. */
	public void ReloadReminderUI() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		new RunApi(this).fireApiWithParams(ResellerDelegate.kContactView, new ClientDetail(), params, new ApiCallback() {

			@Override
			public void onSuccess(ArrayList<Detail> result) {
				// Fields are written only while contact is still null, so later reloads keep what
				// is in the form. A just-inserted contact also has contact null, so its first
				// reload fills the form from the server's copy.
				if (contact == null) {
					ClientDetail loaded = (ClientDetail) result.get(0);
					firstName.setText(loaded.getFirstName());
					lastName.setText(loaded.getLastName());
					email.setText(loaded.getEmail());
					mobileNumber.setText(loaded.getMobileNumber());
					dob.setText(CalendarHelper.getUIDate(loaded.getDOB()));
				}
				// Replaced on every load so the lists reflect the latest reminders and places.
				contact = (ClientDetail) result.get(0);
				showMode();
			}
		});
	}

	@Override
	public void notifyMe(Reminders reminders) {
		// The parent handles the saved reminder first, then the contact is fetched again so the
		// new reminder appears.
		super.notifyMe(reminders);
		ReloadReminderUI();
	}

	private void saveContact() {
		// First name is the only required field; email is checked only when something was typed.
		if (Checks.isEmptyOrNull(firstName.getText().toString())) {
			showToast("First name can't be blank");
		} else if (email.getText().length() > 0 && !Checks.isValidEmail(email.getText())) {
			showToast("Please enter a valid email address");
		} else {
			ClientDetail clientDetail = new ClientDetail();
			clientDetail.setId(id);
			// An id still null means the contact was never saved, so this is an insert; any other
			// id updates that contact.
			clientDetail.setInsertMode(id == null);
			clientDetail.setFirstName(firstName.getText().toString());
			clientDetail.setLastName(lastName.getText().toString());
			clientDetail.setEmail(email.getText().toString());
			clientDetail.setMobileNumber(mobileNumber.getText().toString());
			// The single mobile field fills both the mobile and the phone number.
			clientDetail.setPhoneNumber(mobileNumber.getText().toString());
			// The date text goes to getConvertedDate with "MMM dd, yyyy" first and
			// "yyyy-MM-dd'T'HH:mm:ss" second; an empty, unpicked date is passed the same way.
			clientDetail.setDOB(CalendarHelper.getConvertedDate(dob.getText().toString(), "MMM dd, yyyy", "yyyy-MM-dd'T'HH:mm:ss"));

			new RunApi(this).fireApiWithObject(ResellerDelegate.kAddContact, clientDetail, new ApiCallback() {

				@Override
				public void onSuccess(ArrayList<Detail> result) {
					showToast(getResources().getString(R.string.successfully_saved));
					// The returned id is kept, so a new contact's next save becomes an update and
					// the reload below can find it.
					id = ((ClientDetail) result.get(0)).getId();
					mode = AppUtil.modeView;
					ReloadReminderUI();
				}
			});
		}
	}
}
