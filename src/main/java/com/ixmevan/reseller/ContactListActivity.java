/*
 * Lists the contacts and routes to the contact form: a tapped row passes that contact's id, the
 * add button passes none, which the form treats as a new contact. The list is fetched again in
 * every onResume, so edits made in the form show on return.
 */
package com.ixmevan.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.adapters.ContactListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My Contacts: the person's contacts (kContactList). A row opens AddContactActivity for that
 * contact ("id"), the add button opens it empty; the list reloads whenever the screen shows.
 */
public class ContactListActivity extends MenuActivity {

	/**
	 * Only handed to ContactListAdapter's constructor; this class never reads it otherwise.
	 */
	private static int FROM_CONTACT_LIST = 1;

	ArrayList<Detail> contacts = new ArrayList<Detail>();
	ContactListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.activity_list_add, mainLayout, false);
		mainLayout.addView(view);
		setHeaderText(getTitle().toString());

		adapter = new ContactListAdapter(this, contacts, FROM_CONTACT_LIST);
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ContactListActivity.this, AddContactActivity.class);
				// Rows are read from contacts by position, the same list that was given to the
				// adapter.
				intent.putExtra("id", ((ClientDetail) contacts.get(position)).getId());
				startActivity(intent);
			}
		});
		Button addButton = (Button) view.findViewById(R.id.addButton);
		addButton.setText("ADD CONTACT");
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ContactListActivity.this, AddContactActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getContacts();
	}

	private void getContacts() {
		// The list service takes no inputs, so an empty map is passed.
		new RunApi(this).fireApiWithParams(ResellerDelegate.kContactList, new ClientDetail(),
				new HashMap<String, String>(), new ApiCallback() {

					@Override
					public void onSuccess(ArrayList<Detail> result) {
						// Cleared before the new rows are added so repeated resumes do not stack
						// duplicate rows.
						adapter.clearAll();
						adapter.addNewData(result);
					}
				});
	}
}
