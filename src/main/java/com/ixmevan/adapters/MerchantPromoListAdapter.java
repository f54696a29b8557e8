/*
 * Shows promotions as merchant-style rows, reading each value from an element's promotion detail,
 * so every element must be a DeliveryItemsDetail with a promotion, gift card and merchant detail.
 * A row of type AppUtil.PROMO shows "FREE" and a title built from its gift type. A row of type
 * AppUtil.OFFER shows the original and discount amounts in the merchant's currency plus the
 * promotion title. Every row shows its validity date and a category image, and the public list
 * changes through addNewData and clearAll.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.details.DeliveryItemsDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.utils.StringUtil;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MerchantPromoListAdapter extends BaseAdapter {
	Context con;
	public ArrayList<Detail> promoList;
	
	public MerchantPromoListAdapter(Context con, ArrayList<Detail> promoList) {
		this.con = con;
		this.promoList = promoList;
	}

	@Override
	public int getCount() {
		return promoList.size();
	}

	/**
	 * Unlike the other list adapters, this returns the element itself.
	 */
	@Override
	public Object getItem(int position) { return promoList.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inf = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// Only new rows are inflated; recycled rows reuse the holder kept in the tag.
		if (convertView == null) {

			convertView = inf.inflate(R.layout.promo_merchant_list_item, null);
			holder = new ViewHolder();

			holder.back = (ImageView) convertView.findViewById(R.id.merchantImage);
			holder.merchantName = (TextView) convertView.findViewById(R.id.merchatName);
			holder.merchantCategory = (TextView) convertView.findViewById(R.id.merchantCategory);
			holder.merchantCountry = (TextView) convertView.findViewById(R.id.merchantCountry);
			holder.freeOrMaxAmount = (TextView) convertView.findViewById(R.id.freeOrMaxAmount);
			holder.freeOrMinAmount = (TextView) convertView.findViewById(R.id.freeOrMinAmount);
			holder.offNowText = (TextView) convertView.findViewById(R.id.offNowText);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//Get the Details
		String ValidTo = ((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getValidTo();
		// The currency entity becomes its character here; concatenating the Spanned below keeps
		// only its text.
		Spanned merchantCurrencyHTMLCode =  Html.fromHtml(
				((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getCurrencyHtmlCode()
		);

		//CHECK TYPE
		if(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getPromotionalType() == AppUtil.PROMO){

			// Starts empty, so a gift type other than "300" or "200", or a null value, leaves a
			// blank title; getGiftType must not be null, since equals is called on it.
			String upperRowText="";

			//TITLE
			if (((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getGiftType().equals("300")) {
				// Gift type "300" uses the promo value as it is.
				if(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getPromoValue() != null ) {
					upperRowText = ((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getPromoValue();
				}

			} else if(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getGiftType().equals("200")){
				// Gift type "200" shows currency plus amount, e.g. "25" parses to 25.0f and is
				// formatted by StringUtil.getNumber.
				if (((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getAmount() != null) {
					upperRowText = merchantCurrencyHTMLCode + StringUtil.getNumber(Float.parseFloat(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getAmount()));
				}
			}


			// The offer branch makes these two views visible, so each branch sets both views'
			// visibility; a row of neither type keeps whatever the recycled view showed.
			holder.freeOrMaxAmount.setText("FREE");
			holder.merchantName.setText(upperRowText);
			holder.offNowText.setVisibility(View.GONE);
			holder.freeOrMinAmount.setVisibility(View.GONE);


		} else if(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getPromotionalType() == AppUtil.OFFER){

			// Amount and discount must both hold number strings, or Float.parseFloat throws.
			String originalAmount = StringUtil.getNumber(Float.parseFloat(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getAmount()));
			// The discount is formatted, parsed back to a float and formatted once more.
			String discountAmount = StringUtil.getNumber(Float.parseFloat(StringUtil.getNumber(Float.parseFloat(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getDiscountAmount()))));

			// The original amount goes to the max-amount view and the discounted one to the
			// min-amount view, both with the currency character in front.
			holder.freeOrMaxAmount.setText(merchantCurrencyHTMLCode+originalAmount);
			holder.freeOrMinAmount.setText(merchantCurrencyHTMLCode+discountAmount);
			holder.offNowText.setVisibility(View.VISIBLE);
			holder.freeOrMinAmount.setVisibility(View.VISIBLE);

			// Offer rows take their title from the promotion instead of building it from the gift
			// type.
			holder.merchantName.setText(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getTitle());

		}

		//VALIDITY LABEL
		holder.merchantCategory.setText("Offer valid until");

		//VALIDITY DATE
		holder.merchantCountry.setText(CalendarHelper.getUIDate(ValidTo));

		// The placeholder shows until the category image has loaded, and stays when there is none.
		if(ObjectUtil.notNull(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getCategoryImageURL())){
			Picasso.with(con)
					.load(((DeliveryItemsDetail) promoList.get(position)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().getCategoryImageURL())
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
		TextView merchantName,merchantCountry,merchantCategory,freeOrMaxAmount,freeOrMinAmount,offNowText;
	}

	/**
	 * Inserting at index size() appends after the last row, then the list redraws.
	 */
	public void addNewData(ArrayList<Detail> result) {
		promoList.addAll(promoList.size(), result );
		notifyDataSetChanged();
	}

	/**
	 * Empties the same list object the caller passed in, then redraws with zero rows.
	 */
	public void clearAll() {
		promoList.clear();
		notifyDataSetChanged();

	}
}
