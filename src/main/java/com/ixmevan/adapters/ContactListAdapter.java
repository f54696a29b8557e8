package com.ixmevan.adapters;

import android.content.Context;

import com.brivivex.rest.api.platform.common.detail.Detail;

import java.util.ArrayList;

/**
 * Contact rows, drawn as ReminderContactListAdapter draws them; every element must be a
 * ClientDetail. from tells which screen the list is shown on. The list is kept by reference, so
 * clearAll and addNewData change the caller's list.
 */
public class ContactListAdapter extends ReminderContactListAdapter {

	int from;

	public ContactListAdapter(Context context, ArrayList<Detail> contactList, int from) {
		super(context, contactList);
		this.from = from;
	}

	public void clearAll() {
		contactList.clear();
		notifyDataSetChanged();
	}

	public void addNewData(ArrayList<Detail> result) {
		contactList.addAll(contactList.size(), result);
		notifyDataSetChanged();
	}
}
