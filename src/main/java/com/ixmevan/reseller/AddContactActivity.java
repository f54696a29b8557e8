package com.ixmevan.reseller;

public class AddContactActivity extends AddAnEventActivity {

	public void ReloadReminderUI() {
		// TODO(issue 9): reload the contact's reminders.
	}
}
