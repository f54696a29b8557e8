/*
 * Backs a contact list for reminders in which each row shows a ClientDetail's profile photo, full
 * name and date of birth. Rows are recycled through a ViewHolder kept as the view tag, and the
 * holder is read back from the tag after inflating, so new and recycled rows share one binding
 * step.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.details.ClientDetail;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.ObjectUtil;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReminderContactListAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Every element must be a ClientDetail, since getView casts each one to that type.
	 */
	List<Detail> contactList;
	
	public ReminderContactListAdapter(Context context, List<Detail> contactList) {
		this.context = context;
		this.contactList = contactList;
	}
	
	@Override
	public int getCount() {
		return contactList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView ==null){
			
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.contact_list_item,null);
			
			ViewHolder holder = new ViewHolder();
			holder.imgProfile = (ImageView)convertView.findViewById(R.id.imgProfile);
			holder.tvName = (TextView)convertView.findViewById(R.id.txtName);
			holder.tvDOB = (TextView)convertView.findViewById(R.id.txtDOB);
			
			convertView.setTag(holder);
		}
		
		// Read from the tag on both paths, so a freshly inflated row and a recycled row are bound
		// the same way.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		ClientDetail clientDetail = (ClientDetail)contactList.get(position);
		
		// The photo loads only when the image view, the image detail and its path are all present;
		// otherwise the default profile picture shows.
		if(holder.imgProfile!=null && ObjectUtil.notNull(clientDetail.getImageDetail()) && ObjectUtil.notNull(clientDetail.getImageDetail().getImgPath())){
			Picasso.with(context)
			.load(clientDetail.getImageDetail().getImgPath())
			.into(holder.imgProfile);
		} else if(holder.imgProfile!=null) {
			// A null path makes Picasso cancel any request left on the recycled view and show the
			// default profile picture.
			Picasso.with(context).load((String) null).placeholder(R.drawable.default_profile).into(holder.imgProfile);
		}
		
		// The first name is set, then a space and the last name are added when one is present. For
		// example, "Ana" and "Ruiz" give "Ana Ruiz", and a null last name leaves "Ana".
		holder.tvName.setText(clientDetail.getFirstName());
		if(clientDetail.getLastName()!=null) holder.tvName.setText(holder.tvName.getText()+" "+clientDetail.getLastName());
		
		// The date of birth is shown with the mm_dd_yyyy pattern of CalendarHelper and "/" as
		// separator, after a "DOB: " prefix; without one the text is cleared.
		if(clientDetail.getDOB()!=null) holder.tvDOB.setText("DOB: "+CalendarHelper.getDate(clientDetail.getDOB(), CalendarHelper.mm_dd_yyyy, "/"));
		else holder.tvDOB.setText("");
		
		return convertView;
	}
	
	public class ViewHolder{
		ImageView imgProfile;
		TextView tvName, tvDOB;
	}
	
	

}
