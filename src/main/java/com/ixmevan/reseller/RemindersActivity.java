package com.ixmevan.reseller;

public class RemindersActivity extends MenuActivity {
	// TODO(issue 9): the person's reminders.
}
