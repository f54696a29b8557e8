package com.ixmevan.reseller;

public class ContactListActivity extends MenuActivity {
	// TODO(issue 9): the person's contacts.
}
