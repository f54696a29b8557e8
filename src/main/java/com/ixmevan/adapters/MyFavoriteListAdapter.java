/*
 * Backs a list of favorite merchants in which each row shows a place name, its city and country, a
 * gift card logo loaded through Picasso, and two buttons. The buy button fills a TempOrderView
 * with the gift product type, the signed-in account UID and the merchant's epop link, then opens
 * PersonalizeGiftActivity with it. The remove button asks for confirmation through CommonServices
 * and calls deleteFavorite with the merchant's account UID; on success the row is dropped from the
 * shared list and the view refreshes. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.details.PlacesOfInterest;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.reseller.PersonalizeGiftActivity;
import com.ixmevan.types.ProductType;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CommonServices;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyFavoriteListAdapter extends BaseAdapter{
	public APIFactory apifactory=new APIFactory();
	Context context;
	/**
	 * Every element must be a PlacesOfInterest, since getView casts each item to that type; the
	 * list is shared with the caller and shrinks in place when a removal succeeds.
	 */
	ArrayList<Detail> myFavoriteList;
	
	public MyFavoriteListAdapter(Context context, ArrayList<Detail> myFavoriteList) {
		this.context = context;
		this.myFavoriteList = myFavoriteList;
	}
	@Override
	public int getCount() {
		return myFavoriteList.size();
	}
	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the Detail stored at that position.
		return arg0;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.other_my_favorite_list_item, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.imgPicture);
			holder.merchantNameTextView = (TextView) convertView.findViewById(R.id.merchantNameTextView);
			holder.addressTextView = (TextView) convertView.findViewById(R.id.addressTextView);
			holder.buyAGiftButton = (Button) convertView.findViewById(R.id.buyAGiftButton);
			holder.removeButton = (Button) convertView.findViewById(R.id.removeButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PlacesOfInterest placesOfInterests = (PlacesOfInterest) myFavoriteList.get(position);
		
		String name = placesOfInterests.getPlaceName();
		
		String address = placesOfInterests.getCity()+", "+placesOfInterests.getCountry();
		
		// Declared final so the remove listener can pass it on to the delete call; getMerchant
		// must be non-null here, or the row throws before any text is set.
		final String memberAuth = placesOfInterests.getMerchant().getAccountUID();

		holder.merchantNameTextView.setText(name);
		
		holder.addressTextView.setText(address);
		
		// Without a logo path, or on any exception along its chain, such as a missing gift card or
		// customization, the row shows the layout's default picture.
		try
		{
			if(holder.image!=null && placesOfInterests.getMerchant().getGiftCard().getCustomization().getGiftcardLogoImage().getImagePath()!=null)
			{
				Picasso.with(context)
				.load(placesOfInterests.getMerchant().getGiftCard().getCustomization().getGiftcardLogoImage().getImagePath())
				.placeholder(R.drawable.eg_progress_merchant_list_animation)
				.error(R.drawable.merchant_list_back_smallsize)
				.into(holder.image);
			}
			else
				Picasso.with(context).load((String) null).placeholder(R.drawable.merchant_list_back_smallsize).into(holder.image);
		}catch (Exception e) {
			Picasso.with(context).load((String) null).placeholder(R.drawable.merchant_list_back_smallsize).into(holder.image);
		}
		
		// Both listeners are set again on every bind, so a recycled row acts on its current item
		// rather than on the one it was first built for.
		holder.removeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showConfirmDialog(memberAuth,position);
				
			}
		});
		
		holder.buyAGiftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TempOrderView tempOrderView = new TempOrderView();
				tempOrderView.setProductType(ProductType.kGift.getType());

				// The session id is the account UID held by App_Manager for the signed-in user,
				// not the merchant's UID.
				tempOrderView.setSessionId(new App_Manager(context).getAccountUID());
				tempOrderView.setSubDomain(placesOfInterests.getMerchant().getEpopLink());
				
				Intent i = new Intent(context, PersonalizeGiftActivity.class);
				i.putExtra("tempOrderView", tempOrderView);
				i.putExtra("purchase_type", 1);

				context.startActivity(i);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView image;
		TextView merchantNameTextView;
		TextView addressTextView;
		Button buyAGiftButton;
		Button removeButton;
	}
	
	/**
	 * Uses two nested callbacks: the first receives the user's answer and the second the result of
	 * deleteFavorite. The list changes only when both are true.
	 */
	private void showConfirmDialog(String merchantUID ,final int position) {
		CommonServices commonServices = new CommonServices();
		final String MID = merchantUID;
		commonServices.confirmationDialog(context,context.getResources().getString(R.string.confirmaiton_title),
				context.getResources().getString(R.string.sure_remove_message) , new TrueCallback() {
					@Override
					public void action(boolean isTrue) {
						if (isTrue)
							new CommonServices().deleteFavorite(context, MID, new TrueCallback() {
								@Override
								public void action(boolean isSuccess) {
									if(isSuccess) {
										// Removes by the position captured when the row was bound,
										// so the list must not change between the click and the
										// server's reply.
										myFavoriteList.remove(position);
										notifyDataSetChanged();
									}
								}
							});
					}
				});
	}
}
