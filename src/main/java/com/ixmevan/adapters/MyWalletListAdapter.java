/*
 * Backs a wallet list in which each row shows a GiftItemDetailV2's merchant name, the merchant's
 * city, the amount after its currency symbol, and an image. Rows are recycled through a ViewHolder
 * kept as the view tag. addNewData appends a further page to the shared list and refreshes the
 * view.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.details.v2.GiftItemDetailV2;
import com.ixmevan.utils.StringUtil;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyWalletListAdapter extends BaseAdapter{
	Context context;
	/**
	 * Public and shared with the caller; every element must be a GiftItemDetailV2, since getView
	 * casts each one to that type.
	 */
	public ArrayList<Detail> myWalletList;
	
	public MyWalletListAdapter(Context context, ArrayList<Detail> myWalletList) {
		this.context = context;
		this.myWalletList = myWalletList;
	}
	@Override
	public int getCount() {
		return myWalletList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.other_wallet_list_item, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.merchantName = (TextView) convertView.findViewById(R.id.merchantNameTextView);
			holder.city = (TextView) convertView.findViewById(R.id.cityTextView);
			holder.amount = (TextView) convertView.findViewById(R.id.amountTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.merchantName.setText(((com.ixmevan.details.v2.GiftItemDetailV2)myWalletList.get(position)).getMerchantDetail().getName());
		holder.city.setText(((com.ixmevan.details.v2.GiftItemDetailV2)myWalletList.get(position)).getMerchantDetail().getAddress().getCity());
		// Html.fromHtml renders the currency HTML code as its symbol. The amount string is parsed
		// as a float before StringUtil.getNumber formats it, so "12.5" reaches getNumber as 12.5f,
		// and a non-numeric amount throws NumberFormatException.
		holder.amount.setText(Html.fromHtml(((com.ixmevan.details.v2.GiftItemDetailV2)myWalletList.get(position)).getMerchantDetail().getCurrencyHtmlCode())+StringUtil.getNumber(Float.parseFloat(((com.ixmevan.details.v2.GiftItemDetailV2)myWalletList.get(position)).getAmount())));

		if(holder.image!=null)
		{

			// The image is requested on every bind, so a recycled row replaces the previous item's
			// image.
			Picasso.with(context)
			.load(((com.ixmevan.details.v2.GiftItemDetailV2)myWalletList.get(position)).getImagePath())
			.placeholder(R.anim.progress_animation)
			.into(holder.image);
		}
		
		
		return convertView;
	}
	
	public void addNewData(ArrayList<Detail> list){
		// Appending at size() has the same effect as addAll(list); notifyDataSetChanged makes the
		// list view ask for the new count.
		myWalletList.addAll(myWalletList.size(), list);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		ImageView image;
		TextView merchantName;
		TextView city;
		TextView amount;
	}
}
