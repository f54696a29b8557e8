/*
 * Builds the list-with-add-button layout, binds one adapter to reminderList for the screen's
 * lifetime, and loads the reminders on creation. The inherited AddAnEventActivity shows the popup.
 * When notifyMe reports a new reminder, the whole list is fetched again. Each load clears the
 * adapter before adding the results, so a reload replaces the list rather than adding to it.
 */
package com.ixmevan.reseller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.adapters.RemindersActivityListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.Reminders;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reminders: the person's reminders (kReminderViewAll); the add button opens the add-an-event
 * popup, and the list reloads once a reminder is added (notifyMe).
 */
public class RemindersActivity extends AddAnEventActivity {

	/**
	 * Backing list shared with the adapter; in this class it changes only through adapter.clearAll
	 * and adapter.addNewData.
	 */
	ArrayList<Detail> reminderList = new ArrayList<Detail>();
	RemindersActivityListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.activity_list_add, mainLayout, false);
		mainLayout.addView(view);
		setHeaderText(getTitle().toString());

		adapter = new RemindersActivityListAdapter(this, reminderList);
		((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
		Button addButton = (Button) view.findViewById(R.id.addButton);
		addButton.setText("CREATE REMINDERS");
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAnEventPopup();
			}
		});
		getReminders();
	}

	@Override
	public void notifyMe(Reminders reminders) {
		// The parent's handling runs first, then the list is fetched again from the server rather
		// than patched locally.
		super.notifyMe(reminders);
		getReminders();
	}

	private void getReminders() {
		new RunApi(this).fireApiWithParams(ResellerDelegate.kReminderViewAll, new ReminderDetail(),
				new HashMap<String, String>(), new ApiCallback() {

					@Override
					public void onSuccess(ArrayList<Detail> result) {
						adapter.clearAll();
						adapter.addNewData(result);
					}
				});
	}
}
