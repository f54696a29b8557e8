/*
 * Replacement of the customised Caldroid calendar (com.roomorama.caldroid) that the app was written
 * for. The served Caldroid 3.0.1 lacks setSelectedDate(int, int, int), setEventDates, the static
 * colour/drawable fields and the "dialogHeader" argument, and needs the unserved support library, so
 * this small version, written from the app's callers (AddAnEventActivity,
 * CaldroidSampleCustomFragment, CaldroidSampleCustomAdapter), stands in for it.
 */
package com.roomorama.caldroid;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caldroid.R;

import hirondelle.date4j.DateTime;

/**
 * A month calendar dialog: title with previous/next buttons, weekday names, a grid of days drawn by
 * getNewDatesGridAdapter, Cancel and OK. A tapped day goes to the listener's onSelectDate, which
 * selects it with setSelectedDate; OK hands the selected day to onSelectOk. The boolean argument
 * "dialogHeader" adds a header showing the selected day.
 */
public class CaldroidFragment extends DialogFragment {

	/** -1: selected cells get the caldroid_sky_blue colour. */
	public static int selectedBackgroundDrawable = -1;
	public static int selectedTextColor = Color.BLACK;
	/** -1: disabled cells get the disable_cell drawable. */
	public static int disabledBackgroundDrawable = -1;
	public static int disabledTextColor = Color.GRAY;

	/** Handed unchanged to every grid adapter. */
	protected HashMap<String, Object> extraData = new HashMap<String, Object>();

	private CaldroidListener caldroidListener;
	private final ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
	private final ArrayList<DateTime> eventDates = new ArrayList<DateTime>();
	private int month = DateTime.today(TimeZone.getDefault()).getMonth();
	private int year = DateTime.today(TimeZone.getDefault()).getYear();

	private TextView headerText;
	private TextView monthTitle;
	private GridView dateGrid;
	private CaldroidGridAdapter gridAdapter;

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	/** Makes the given day (month 1-12) the only selected one; refreshView shows it. */
	public void setSelectedDate(int day, int month, int year) {
		selectedDates.clear();
		selectedDates.add(DateTime.forDateOnly(year, month, day));
	}

	/** The days drawn as having events (in bold); refreshView shows them. */
	public void setEventDates(ArrayList<Date> dates) {
		eventDates.clear();
		for (Date date : dates) {
			DateTime dateTime = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
			eventDates.add(DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()));
		}
	}

	/** What every grid adapter reads: the selected and the event days. */
	public HashMap<String, Object> getCaldroidData() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(CaldroidGridAdapter.SELECTED_DATES, selectedDates);
		data.put(CaldroidGridAdapter.EVENT_DATES, eventDates);
		return data;
	}

	/** Subclasses return their own adapter to draw the cells their way. */
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	/** Redraws the title, the header and the month grid from the current data. */
	public void refreshView() {
		if (dateGrid == null) {
			return;
		}
		monthTitle.setText(DateTime.forDateOnly(year, month, 1).format("MMMM YYYY", Locale.getDefault()));
		if (headerText != null) {
			headerText.setText(selectedDates.isEmpty() ? "Select a date"
					: selectedDates.get(0).format("WWW, MMM D, YYYY", Locale.getDefault()));
		}
		gridAdapter = getNewDatesGridAdapter(month, year);
		dateGrid.setAdapter(gridAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		Bundle arguments = getArguments();
		if (arguments != null && arguments.getBoolean("dialogHeader", false)) {
			headerText = newText(20);
			headerText.setBackgroundResource(R.color.caldroid_sky_blue);
			root.addView(headerText);
		}

		LinearLayout navigation = new LinearLayout(getActivity());
		Button previous = new Button(getActivity());
		previous.setText("<");
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		monthTitle = newText(16);
		Button next = new Button(getActivity());
		next.setText(">");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
			}
		});
		previous.setMinWidth(0);
		previous.setMinimumWidth(0);
		next.setMinWidth(0);
		next.setMinimumWidth(0);
		monthTitle.setSingleLine(true);
		navigation.addView(previous);
		navigation.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		navigation.addView(next);
		root.addView(navigation);

		LinearLayout weekdays = new LinearLayout(getActivity());
		String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		for (int i = 1; i <= 7; i++) { // Sunday first, as the grid
			TextView name = newText(12);
			name.setText(names[i]);
			weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(weekdays);

		dateGrid = new GridView(getActivity());
		dateGrid.setNumColumns(7);
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DateTime dateTime = gridAdapter.datetimeList.get(position);
				if (caldroidListener != null && !gridAdapter.isDisabled(dateTime)) {
					caldroidListener.onSelectDate(
							new Date(dateTime.getMilliseconds(TimeZone.getDefault())), view);
				}
			}
		});
		root.addView(dateGrid);

		LinearLayout buttons = new LinearLayout(getActivity());
		buttons.setGravity(Gravity.END);
		Button cancel = new Button(getActivity());
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(getActivity());
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (caldroidListener != null && !selectedDates.isEmpty()) {
					DateTime selected = selectedDates.get(0);
					caldroidListener.onSelectOk(selected.getDay(), selected.getMonth(), selected.getYear());
				}
				dismiss();
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		root.addView(buttons);

		refreshView();
		return root;
	}

	private void moveMonth(int by) {
		int months = year * 12 + (month - 1) + by;
		year = months / 12;
		month = months % 12 + 1;
		refreshView();
	}

	private TextView newText(int sizeSp) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setTextSize(sizeSp);
		text.setTextColor(Color.BLACK);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		return text;
	}
}
