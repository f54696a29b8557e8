/*
 * Shows merchants as list rows with a category background image, an info pane sized to 60% of the
 * display width, the upper-cased merchant name, its categories joined by AppUtil, and city and
 * country. Every element must be a GiftCardDetail whose merchant detail and physical address are
 * non-null. The public list is shared with the caller; addNewData appends a page of results and
 * clearArrayList empties it, each followed by a redraw.
 */
package com.ixmevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.utils.Util;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class MerchantListAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it to read the display width.
	 */
	Context con;
	/**
	 * Public and shared, so a change made from outside needs notifyDataSetChanged to show.
	 */
	public ArrayList<Detail> merchantList;
	
	public MerchantListAdapter(Context con, ArrayList<Detail> merchantList) {
		this.con = con;
		this.merchantList = merchantList;
	}

	@Override
	public int getCount() {
		return merchantList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// All row values are read before the view is prepared, each through a cast of the element
		// to GiftCardDetail.
		String merchantName=  ((GiftCardDetail) merchantList.get(position)).getMerchantDetail().getName();
		String merchantCountry=  ((GiftCardDetail) merchantList.get(position)).getMerchantDetail().getPhysicalAddress().getCountryName();
		String merchantCity=  ((GiftCardDetail) merchantList.get(position)).getMerchantDetail().getPhysicalAddress().getCity();
		// The merchant's categories arrive as one comma-separated string from AppUtil.
		String merchantCategory = AppUtil.merchantCategoryCommaSeparated(((GiftCardDetail) merchantList.get(position)).getCategories());
		LayoutInflater inf = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// Only new rows are inflated; recycled rows reuse the holder kept in the tag.
		if (convertView == null) {

			convertView = inf.inflate(R.layout.merchant_list, null);
			holder = new ViewHolder();

			holder.back = (ImageView) convertView.findViewById(R.id.merchantImage);
			holder.infoBack = (LinearLayout) convertView.findViewById(R.id.infoPane);
			holder.merchantName = (TextView) convertView.findViewById(R.id.merchatName);
			holder.merchantCategory = (TextView) convertView
					.findViewById(R.id.merchantCategory);
			holder.merchantCountry = (TextView) convertView
					.findViewById(R.id.merchantCountry);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Info pane takes 60% of the screen width, aligned right and centered vertically
		ViewGroup.LayoutParams para;
		// The width is in pixels and multiplied before dividing to keep integer precision: 1080
		// gives 648, and 1081 gives 64860 / 100 = 648 after truncation. It is recomputed on every
		// bind.
		int infoPaneWidth = ((Activity) con).getWindowManager().getDefaultDisplay().getWidth()*60/100;
		// New params replace the pane's params on every bind, so a recycled row always gets the
		// current width and rules.
		para = new RelativeLayout.LayoutParams(infoPaneWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) para).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((RelativeLayout.LayoutParams) para).addRule(RelativeLayout.CENTER_VERTICAL);
		holder.infoBack.setLayoutParams(para);

		// The name must be non-null and is upper-cased with the device's default locale.
		holder.merchantName.setText(merchantName.toUpperCase(Locale.getDefault()));
		holder.merchantCategory.setText(merchantCategory);
		// The city is camel-cased by Util, while the country is shown as received.
		holder.merchantCountry.setText(Util.toCamelCase(merchantCity)
				+ ", " + merchantCountry);

		// The placeholder shows until the category image has loaded, and stays when there is none.
		if(ObjectUtil.notNull(((GiftCardDetail) merchantList.get(position)).getMerchantDetail().getCategoryImageURL())){
			Picasso.with(con)
					.load(((GiftCardDetail) merchantList.get(position)).getMerchantDetail().getCategoryImageURL())
					.placeholder(R.drawable.merchant_list_back_smallsize)
					.into(holder.back);
		} else {
			// Loading null also cancels any pending Picasso request for this ImageView, so an
			// earlier row's image cannot arrive later.
			Picasso.with(con).load((String) null).placeholder(R.drawable.merchant_list_back_smallsize).into(holder.back);
		}
				
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row; it is stored as the row's tag.
	 */
	private class ViewHolder {
		ImageView back;
		LinearLayout infoBack;
		TextView merchantName;
		TextView merchantCountry;
		TextView merchantCategory;
	}
	/**
	 * Inserting at index size() appends after the last row, then the list redraws.
	 */
	public void addNewData(ArrayList<Detail> result) {
		merchantList.addAll(merchantList.size(), result );
		notifyDataSetChanged();
	}

	/**
	 * Empties the same list object the caller passed in, then redraws with zero rows.
	 */
	public void clearArrayList() {
		merchantList.clear();
		notifyDataSetChanged();
	}

}
