/*
 * Shows ReminderDetail rows with a customer name, a reminder name, a reformatted date and an
 * optional picture, plus a gift button. The button starts CitySubCityActivity carrying that
 * detail. The optional flag given to the second constructor only changes row padding. clearAll and
 * addNewData change the list object passed in, then redraw the rows.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.details.ReminderDetail;
import com.ixmevan.reseller.CitySubCityActivity;
import com.ixmevan.utils.CalendarHelper;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RemindersActivityListAdapter extends BaseAdapter {

	Context context;
	List<Detail> remindersList;
	public APIFactory apifactory = new APIFactory();
	String flag;

	public RemindersActivityListAdapter(Context context,
			List<Detail> remindersList) {
		this.context = context;
		this.remindersList = remindersList;
	}

	public RemindersActivityListAdapter(Context context,
			List<Detail> remindersList, String flag) {
		this.context = context;
		this.remindersList = remindersList;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return remindersList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.other_reminder_list_item,
					null);

			ViewHolder holder = new ViewHolder();
			holder.imgPicture = (ImageView) view.findViewById(R.id.imgProfile);
			holder.tvName = (TextView) view.findViewById(R.id.txtName);
			holder.tvEvent = (TextView) view.findViewById(R.id.txtEvent);
			holder.tvDOB = (TextView) view.findViewById(R.id.txtDOB);
			holder.giftButton = (Button) view.findViewById(R.id.giftButton);
			// Padding is set only when a row is inflated. Flag is fixed per adapter, so a recycled
			// row keeps the right padding. A null flag gives 20 on every side; any other value
			// gives 20 at top and bottom only.
			if (flag == null) {
				view.setPadding(20, 20, 20, 20);
			} else {
				view.setPadding(0, 20, 0, 20);
			}
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		holder.tvName.setText(((ReminderDetail) remindersList.get(position))
				.getCustomerName());
		holder.tvEvent.setText(((ReminderDetail) remindersList.get(position))
				.getReminderName());
		
		String reminderDate = ((ReminderDetail) remindersList.get(position))
				.getReminderDate();
		// The stored date must match yyyy-MM-dd'T'HH:mm:ss. It is rewritten as day, short month
		// name and year using the dd MMM, yyyy pattern.
		holder.tvDOB.setText(CalendarHelper.getConvertedDate(reminderDate,
				"yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
		// findViewById returns null when the inflated layout has no imgProfile view. The picture
		// load is then skipped instead of failing.
		if (holder.imgPicture != null) {
			Picasso.with(context)
					.load(((ReminderDetail) remindersList.get(position))
							.getImage()).into(holder.imgPicture);
		}

		holder.giftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent _i = new Intent(context, CitySubCityActivity.class);
				// The cast picks the putExtra overload for the detail's own type. The
				// isReminderDetail extra is sent as true alongside it.
				_i.putExtra("reminderDetail",
						(ReminderDetail) remindersList.get(position));
				_i.putExtra("isReminderDetail", true);
				context.startActivity(_i);
			}
		});

		return view;
	}

	/**
	 * Empties the caller's list itself, so anyone holding that list sees it emptied too.
	 */
	public void clearAll() {
		remindersList.clear();
		notifyDataSetChanged();
	}

	public void addNewData(ArrayList<Detail> notificationsNew) {
		// Inserting at size() appends the new entries after the existing ones.
		remindersList.addAll(remindersList.size(), notificationsNew);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		ImageView imgPicture;
		TextView tvName;
		TextView tvDOB;
		TextView tvEvent;
		ImageButton imgGiftImage;
		Button giftButton;
	}
}
