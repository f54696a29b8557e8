/*
 * Backs a list of promotions. Each row shows the merchant behind a DeliveryItemsDetail's promotion
 * gift card: its business name in upper case, a comma-separated category list, city and country,
 * and a category image. The offer label is set to "OFFER" and the free-or-minimum and off-now
 * texts are hidden on every bind. clearArrayList and addNewData empty or extend the shared list in
 * place and refresh the view, which supports loading in pages.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.details.DeliveryItemsDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.ObjectUtil;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class PromoListAdapter extends BaseAdapter
{
	Context con;
	/**
	 * Every element must be a DeliveryItemsDetail with promotion, gift card, merchant and physical
	 * address all present, since getView walks that chain without null checks.
	 */
	public ArrayList<Detail> promoList;
	
	String filterText = null ;
	public PromoListAdapter(Context con, ArrayList<Detail> detail)
	{
		this.con = con;
		this.promoList = detail;
		
	}

	@Override
	public int getCount() {
		return promoList.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		
		// All text is read before a view is inflated or recycled, so a broken item chain throws
		// before the row is touched.
		String merchantName = ((DeliveryItemsDetail)promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getDoingBusinessAs();
		String merchantCountry = ((DeliveryItemsDetail)promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getPhysicalAddress().getCountryName();
		String merchantCity = ((DeliveryItemsDetail)promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getPhysicalAddress().getCity() ;
		String merchantCategory = AppUtil.merchantCategoryCommaSeparated(((DeliveryItemsDetail)promoList.get(position)).getPromotionDetail().getGiftcardDetail().getCategories());


		// The inflater is looked up on every call, even when a recycled view makes it unneeded.
		LayoutInflater layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(view == null)
		{
			view = layoutInflater.inflate(R.layout.promo_merchant_list_item, null);
			
			holder = new ViewHolder();
			holder.back = (ImageView) view.findViewById(R.id.merchantImage);
			holder.merchantName = (TextView) view.findViewById(R.id.merchatName);
			holder.merchantCategory =(TextView) view.findViewById(R.id.merchantCategory);
			holder.merchantCountry = (TextView) view.findViewById(R.id.merchantCountry);
			holder.freeOrMaxAmount =(TextView) view.findViewById(R.id.freeOrMaxAmount);
			holder.freeOrMinAmount =(TextView) view.findViewById(R.id.freeOrMinAmount);
			holder.offNowText=(TextView) view.findViewById(R.id.offNowText);
			view.setTag(holder);
		}
		else
		{
			holder  =(ViewHolder)view.getTag();
		}
		// These fixed settings are applied again on each bind, so a recycled row never shows the
		// hidden texts.
		holder.freeOrMaxAmount.setText("OFFER");

		holder.offNowText.setVisibility(View.GONE);
		holder.freeOrMinAmount.setVisibility(View.GONE);

		// Upper-casing uses the device's default locale; for example, "Cafe Rio" becomes "CAFE
		// RIO".
		holder.merchantName.setText(merchantName.toUpperCase(Locale.getDefault()));
		holder.merchantCategory.setText(merchantCategory);
		holder.merchantCountry.setText(merchantCity + ", "+merchantCountry);

		// The category image is requested only when its URL is non-null; otherwise the
		// placeholder shows.
		if (ObjectUtil.notNull(((DeliveryItemsDetail)promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getCategoryImageURL())){
			Picasso.with(con)
					.load(((DeliveryItemsDetail)promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getCategoryImageURL())
					.placeholder(R.drawable.merchant_list_back_smallsize)
					.into(holder.back);
		} else {
			// A null path makes Picasso cancel any pending request for this recycled view and show
			// only the placeholder.
			Picasso.with(con).load((String) null).placeholder(R.drawable.merchant_list_back_smallsize).into(holder.back);
		}

		return view;
	}

	/**
	 * Empties the shared list in place; the caller's reference sees the same empty list.
	 */
	public void clearArrayList(){
		promoList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends the next page after the existing rows and tells the list view the count has grown.
	 */
	public void addNewData(ArrayList<Detail> list){
		promoList.addAll(promoList.size(), list);
		notifyDataSetChanged();
	}

	private class ViewHolder{
		ImageView back;
		TextView merchantName,merchantCategory,merchantCountry,freeOrMaxAmount,freeOrMinAmount,offNowText;
	}
}
