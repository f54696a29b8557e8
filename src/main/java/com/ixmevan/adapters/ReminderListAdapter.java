/*
 * Shows a list of Reminders as rows with a date, an event name and one image button, and the mode
 * string given at construction picks how each row behaves. In "edit" mode each row uses one
 * layout, and its button asks to confirm, then deletes the reminder by id through the API. On
 * success it removes the row and tells the hosting AddContactActivity to reload. In any other mode
 * each row uses the other layout, and its button asks to confirm, then toggles a flag and saves
 * the whole Reminders object. On success the row is replaced with the server's copy. Only "view"
 * mode colours the button from the reminder's flags.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.PlacesOfInterest;
import com.ixmevan.details.Reminders;
import com.ixmevan.reseller.AddContactActivity;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.CommonServices;
import com.ixmevan.utils.Util;
import com.google.gson.Gson;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReminderListAdapter extends BaseAdapter {

	Context context;
	List<Reminders> remindersList;
	public APIFactory apifactory = new APIFactory();
	 App_Manager app_Manager;
	 String mode;

	public ReminderListAdapter(Context context, List<Reminders> remindersList,String mode) {
		this.context = context;
		this.remindersList = remindersList;
		this.mode = mode;
		app_Manager = new App_Manager(context);
	}

	@Override
	public int getCount() {
		return remindersList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, boxed as an Integer, not the Reminders at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A holder is built only when a row is first inflated. Because mode never changes after
		// construction, a recycled view always has the layout that matches it.
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mode.equals("edit")){
			view = layoutInflater.inflate(R.layout.other_gift_item, null);
			}else{
				view = layoutInflater.inflate(R.layout.other_view_gift_item, null);
			}
			ViewHolder holder = new ViewHolder();
			holder.tvDate = (TextView) view.findViewById(R.id.txtDate);
			holder.tvEvent = (TextView) view.findViewById(R.id.txtEvent);
			holder.img = (ImageButton) view.findViewById(R.id.imgCancel);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.tvDate.setText(CalendarHelper.getUIDate(remindersList.get(position).getReminderDate()));
		holder.tvEvent.setText(remindersList.get(position).getReminderName());
		if(mode.equals("view")){
			// The colour comes only from Util.isCharAtPosition at index 1 of the flags string. It
			// is re-applied on every bind, so recycled rows don't keep an old colour.
			if(Util.isCharAtPosition(1, remindersList.get(position).getFlags())){

				holder.img.setBackgroundResource(R.drawable.contact_reminders_red);
			}else{
				holder.img.setBackgroundResource(R.drawable.contact_reminders_gray);
			}
		}

		// The listener is replaced on every bind so that it captures this bind's position, not
		// that of the row the view last showed.
		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(mode.equals("edit")){
				// Edit mode passes only the id to the delete overload. Every other mode passes the
				// whole object to the save overload.
				showConfirmDialog(remindersList.get(position).getId(), position);
				}else{
					showConfirmDialog(remindersList.get(position), position);
				}

			}
		});
		return view;
	}

	public class ViewHolder {
		TextView tvDate;
		TextView tvEvent;
		ImageButton img;
		
	}

	/**
	 * Overloaded by argument type: the String version confirms a delete, the Reminders version
	 * confirms a save. Either one acts only when the dialog reports true.
	 */
	private void showConfirmDialog(final String id,final int position){
		CommonServices cs = new CommonServices();
		cs.confirmationDialog(context, context.getResources().getString(R.string.confirmaiton_title), 
				context.getResources().getString(R.string.sure_delete_message), new TrueCallback() {
			
			@Override
			public void action(boolean isTrue) {
				if(isTrue){
					deleteReminder(id,position);
				}
			}
		});
	}

	private void showConfirmDialog(final Reminders reminders,final int position){
		CommonServices cs = new CommonServices();
		cs.confirmationDialog(context, context.getResources().getString(R.string.confirmaiton_title), 
				context.getResources().getString(R.string.sure_save_message), new TrueCallback() {
			
			@Override
			public void action(boolean isTrue) {
				if(isTrue){
					saveReminders(reminders,position);
				}
			}
		});
	}
	
	private void deleteReminder(String id,final int position){
		
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("id", id);
		// The request carries a single "id" parameter. The result arrives in onSuccessMessage;
		// onSuccess is left empty.
		new RunApi(context).fireApiWithParams(ResellerDelegate.kReminderDelete, new PlacesOfInterest(), hashmap, new ApiCallback() {
			
			@Override
			public void onSuccessMessage(Context context,
					ArrayList<Detail> messageDetail) {
				AppUtil.show(context,context.getResources().getString(R.string.deleted_successfully) );
				// The row is removed at the position captured when the button was bound, and then
				// the list is redrawn.
				remindersList.remove(position);
				notifyDataSetChanged();
				((AddContactActivity)context).ReloadReminderUI();
			}
			
			@Override
			public void onSuccess(ArrayList<Detail> detail) {
			}
		});
	}
	
	/**
	 * Both changes are made on the Reminders object passed in, which is the entry held in
	 * remindersList, before the request is sent; an error puts the flag back.
	 */
	private void saveReminders(final Reminders reminders, final int position){
		reminders.setInsertMode(false);
		// Util.changeCharAtPosition is applied at index 1; the error path below applies it once
		// more.
		reminders.setFlags(Util.changeCharAtPosition(1, reminders.getFlags()));
		Log.d("ICS_LOG",new Gson().toJson(reminders));
		new RunApi(context).fireApiWithObject(ResellerDelegate.kReminderSave,
				reminders, new ApiCallback() {
					
					@Override
					public void onSuccess(ArrayList<Detail> detail) {
						AppUtil.show(context,context.getResources().getString(R.string.successfully_saved));
						// The first returned detail becomes the list entry. Its status code and
						// message are cleared first, so the response fields don't stay on the
						// stored item.
						Reminders reminders = (Reminders)detail.get(0);
						reminders.setStatusCode(null);
						reminders.setMessage(null);
						remindersList.set(position,reminders);
						notifyDataSetChanged();
					}
					
					@Override
					public void onErrorMessage(Context con,
							ArrayList<Detail> messageDetail) {
						// Nothing was saved, so the toggled flag is put back. Only the first message
						// detail's text is shown.
						reminders.setFlags(Util.changeCharAtPosition(1, reminders.getFlags()));
						AppUtil.show(con, ((MessageDetail)messageDetail.get(0)).getErrorMessage());

					}
				});
	}

}
