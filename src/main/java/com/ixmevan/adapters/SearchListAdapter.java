/*
 * Shows merchant search results with a name, "city, country" and a logo that Picasso resizes to a
 * square. Unless showAll was set through the second constructor, only the first two entries are
 * shown, however many the list holds. Each entry must be a GiftCardDetail with a merchant detail,
 * a physical address, a customization and a logo image. addNewData appends to the public list and
 * redraws.
 */
package com.ixmevan.adapters;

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
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

	Context con;
	public ArrayList<Detail> merchantList;
	boolean showAll = false;

	public SearchListAdapter(Context con, ArrayList<Detail> merchantList) {
		this.con = con;
		this.merchantList = merchantList;
	}
	
	public SearchListAdapter(Context con, ArrayList<Detail> merchantList,boolean showAll) {
		this.con = con;
		this.merchantList = merchantList;
		this.showAll = showAll;
	}

	@Override
	public int getCount() {
		// For example, five results with showAll false give a count of 2, one result gives 1, and
		// five with showAll true give 5.
		if(merchantList.size()>2 && !showAll)
			return 2;
		else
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
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;
		// All four values are read before the row is built, so a missing nested object throws
		// here, whether or not the row is new.
		String name = ((GiftCardDetail) merchantList.get(position))
				.getMerchantDetail().getName();
		String country = ((GiftCardDetail) merchantList.get(position))
				.getMerchantDetail().getPhysicalAddress().getCountryName();
		String city = ((GiftCardDetail) merchantList.get(position))
				.getMerchantDetail().getPhysicalAddress().getCity();

		String giftURL = ((GiftCardDetail) merchantList.get(position))
				.getCustomization().getGiftcardLogoImage().getImagePath();

		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (row == null) {
			row = inflater.inflate(R.layout.search_list, null);

			holder = new ViewHolder();

			holder.merchantName = (TextView) row.findViewById(R.id.merchatName);
			holder.merchantCountry = (TextView) row
					.findViewById(R.id.merchantCountry);
			holder.searchImage = (ImageView) row.findViewById(R.id.searchImage);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.merchantName.setText(name);
		holder.merchantCountry.setText(city + ", " + country);

		// The size comes from the intrinsic height of the drawable the view holds at bind time and
		// is used for both width and height. That is the layout's drawable on first inflation and
		// Picasso's last result afterwards, and the view must hold a drawable or this throws.
		int width = holder.searchImage.getDrawable().getIntrinsicHeight();

		Picasso.with(con).load(giftURL)
				.placeholder(R.anim.progress_animation).resize(width, width)
				.into(holder.searchImage);

		return row;

	}

	private class ViewHolder {
		TextView merchantName;
		TextView merchantCountry;
		ImageView searchImage;
		LinearLayout infoBack;
		RelativeLayout back;
	}
	
	/**
	 * Appended rows show only when showAll is true or the list held fewer than two entries,
	 * because getCount still caps at 2.
	 */
	public void addNewData(ArrayList<Detail> newData) {
		merchantList.addAll(merchantList.size(), newData);
		notifyDataSetChanged();
	}
}
