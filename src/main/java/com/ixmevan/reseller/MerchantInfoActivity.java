/*
 * Shows a merchant's detail screen and lets the user toggle the merchant as a favourite or
 * wishlist entry, open its offers, or start buying a gift card. onCreate reads a serialized
 * GiftCardDetail from the intent, copies address, category, offer count and identifiers into
 * fields, and wires the views. It then requests a GiftCardDetailV2 keyed by the merchant and
 * account UIDs. That fetched detail fills the views and becomes the shared state whose favourite
 * and wishlist flags decide each later tap, and the add and delete callbacks update those flags
 * and the icons together. A user who is not signed in is routed through SignInActivity with extras
 * that bring them back here to resume the requested action.
 */
package com.ixmevan.reseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.details.v2.ClientPlaceInterestMapV2;
import com.ixmevan.details.v2.GiftCardDetailV2;
import com.ixmevan.types.ProductType;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.utils.Util;
import com.google.gson.Gson;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields and helpers not declared here (mainLayout, context, showToast) come from MenuActivity,
 * and the activity itself is the click listener registered in initViews.
 */
public class MerchantInfoActivity extends MenuActivity {

	TextView merchantInfoLocation, merchantTitle;
	ImageView merchantImage;
	TextView merchatInfoName, merchantInfoCategory, merchaInfoPhone, merchantInfoDescription;
	ImageButton fav, wish;
	/**
	 * Copied once in onCreate from the intent's GiftCardDetail; offerCount is later rewritten in
	 * place into the offers button label.
	 */
	String line1, line2, city, country, location, category, title, PPId, categoryImage, offerCount, placeId, placeName;
	Button offersButton;
	String categoryId, merchantId, description, giftCardId,phone;
	/**
	 * The intent's copy of the detail, handed back to SignInActivity so this screen can be rebuilt
	 * after sign-in.
	 */
	GiftCardDetail giftCardDetail;
    /**
     * Server copy from merchantInfo; its favourite and wishlist flags are the state each toggle
     * reads and each success callback updates.
     */
    private GiftCardDetailV2 giftCardDetailV2;
	/**
	 * Merchant account UID, sent as merchantUID when fetching and as placeUID when adding or
	 * deleting favourites and wishlist entries.
	 */
	private String merchantUID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited container is emptied first so this screen's layout is its only child;
		// inflating with attachToRoot false and then calling addView attaches it once.
		mainLayout.removeAllViews();
		View rootView = getLayoutInflater().inflate(R.layout.activity_merchan_info, mainLayout, false);
		mainLayout.addView(rootView);

		// The intent must carry extras holding "giftCardDetail", since every field set below reads
		// from it.
		giftCardDetail = (GiftCardDetail) getIntent().getExtras().getSerializable("giftCardDetail");

		category= AppUtil.merchantCategoryCommaSeparated(giftCardDetail.getCategories());

        offerCount = giftCardDetail.getMerchantDetail().getOfferCount();

        System.out.println(""+ new Gson().toJson(giftCardDetail));

        PPId = giftCardDetail.getMerchantDetail().getEpopLink();
        title = giftCardDetail.getMerchantDetail().getName();
        giftCardId = giftCardDetail.getMerchantDetail().getGiftcardId();
        // Always empty here; it is only forwarded to MerchantPromoListActivity.
        categoryId = "";
        merchantId = giftCardDetail.getMerchantId();
        phone = giftCardDetail.getMerchantDetail().getTelephoneNumber();

        description =giftCardDetail.getCustomization().getDescription();
        placeId =giftCardDetail.getMerchantDetail().getAccountId();
        placeName =giftCardDetail.getMerchantDetail().getName();
        line1 = giftCardDetail.getMerchantDetail().getPhysicalAddress().getLine1();
        line2 = giftCardDetail.getMerchantDetail().getPhysicalAddress().getLine2();
        city = giftCardDetail.getMerchantDetail().getPhysicalAddress().getCity();
        location = giftCardDetail.getMerchantDetail().getPhysicalAddress().getState();
        country = giftCardDetail.getMerchantDetail().getPhysicalAddress().getCountryName();
        categoryImage = giftCardDetail.getMerchantDetail().getCategoryImage();

        Log.d("ICS_LOG","------------merchant info page-------------");

        // The views must be looked up before merchantInfo runs, because its callback writes into
        // them.
        initViews();
        setHeaderBack();
        // Must be set before merchantInfo, which sends it as the merchantUID parameter.
        merchantUID=ObjectUtil.notNull(giftCardDetail.getMerchantDetail())
                ?giftCardDetail.getMerchantDetail().getAccountUID():"";
        merchantInfo();

    }

    /**
     * Looks up the views that setValueToView fills; the three buttons share this activity as
     * listener, and onClick tells them apart by view id.
     */
    public void initViews(){

        merchantTitle = (TextView) findViewById (R.id.titleHeader);
        merchantImage = (ImageView) findViewById (R.id.merchantImage);

        merchatInfoName = (TextView) findViewById (R.id.merchatInfoName);
        merchantInfoCategory = (TextView) findViewById (R.id.merchantInfoCategory);
        merchaInfoPhone = (TextView) findViewById (R.id.merchaInfoPhone);
        merchantInfoLocation = (TextView) findViewById (R.id.merchantInfoLocation);
        merchantInfoDescription = (TextView) findViewById (R.id.merchantInfoDescription);
        fav = (ImageButton) findViewById (R.id.fav);
        wish = (ImageButton) findViewById (R.id.wish);
        offersButton = (Button) findViewById (R.id.offersButton);
        fav.setOnClickListener (this);
        wish.setOnClickListener (this);
        offersButton.setOnClickListener (this);
    }

    /**
     * Fetches this merchant's current detail for the signed-in account; the reply arrives in the
     * callback, so the views keep their layout defaults until then.
     */
    private void merchantInfo(){

        App_Manager app_manager = new App_Manager(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantUID", merchantUID);
        params.put("accountUID", app_manager.getAccountUID());
        new RunApi(context).fireApiWithParams(ResellerDelegate.kMerchantDetailInfo, new GiftCardDetailV2(), params, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                // Only the first result is used, so this expects a non-empty list. Until this line
                // runs, giftCardDetailV2 is null, and doFav, doWish and goToBuyGift do nothing.
                giftCardDetailV2=(GiftCardDetailV2)result.get(0);
                setValueToView(giftCardDetailV2);
            }
        });
    }


    /**
     * A null result leaves every view unchanged; otherwise the fetched values fill the views,
     * except category and offer count, which come from the intent's detail.
     */
    private void setValueToView(GiftCardDetailV2 result){

        if(ObjectUtil.notNull(result)) {
            if (ObjectUtil.notNull(result.getCategoryImageURL())) {
                Picasso.with(context).load(result.getCategoryImageURL()).placeholder(R.drawable.eg_progress_merchant_info_animation)
                        .error(R.drawable.merchant_info_back_fullsize).into(merchantImage);
            }
            if(ObjectUtil.notNull(result.getPhoneNo())&& result.getPhoneNo().length()>0) {
                // The formatted number is shown as is when it already contains "+", otherwise "+"
                // is prefixed; for example a formatted "12345" is shown as "+12345".
                merchaInfoPhone.setText((AppUtil.setUiIsdCode(result.getPhoneNo()).contains("+"))?AppUtil.setUiIsdCode(result.getPhoneNo()):"+"+AppUtil.setUiIsdCode(result.getPhoneNo()));

            }
            // Line2 is left out; with line1 "1 Main St", city "Austin", state "TX" and country
            // "USA" the text is "1 Main St Austin , TX , USA".
            merchantInfoLocation.setText(result.getAddress().getLine1()+" "+result.getAddress().getCity()+" , "+result.getAddress().getState()+" , "+result.getAddress().getCountryName());

            merchatInfoName.setText(result.getName().toUpperCase());
            merchantTitle.setText(result.getName().toUpperCase());
            merchantInfoDescription.setText((ObjectUtil.notNull(result.getDescription())?result.getDescription():""));
            merchantInfoCategory.setText(category);

            // Null, empty or zero counts leave the button's visibility unchanged; "3" gives the
            // label "3 Offers" and "1" gives "1 Offer".
            if (offerCount != null && !"".equals(offerCount) && Integer.parseInt(offerCount)>0) {
                offersButton.setVisibility(View.VISIBLE);
                offerCount = offerCount + ((Integer.parseInt(offerCount) > 1) ? " Offers" : " Offer");
                offersButton.setText(offerCount);
            }
            // Icons are only switched to the selected state here; unselected is whatever the
            // layout starts with.
            if (result.isAddedInWishlist()) {
                setSelectedWishList();
            }
            if (result.isMarkedAsFavorite()) {
                setSelectedFavourite();
            }

            // Resume the favourite (1) or wishlist (2) action requested before sign-in, once: the
            // extra is dropped so that a recreated screen does not replay it.
            int doFavOrWish=getIntent().getIntExtra("doFavOrWish",0);
            getIntent().removeExtra("doFavOrWish");
            switch (doFavOrWish) {
                case 1:
                    doFav();
                    break;
                case 2:
                    doWish();
                    break;
            }
        }

    }

	/**
	 * Dispatches the three buttons registered in initViews by view id; other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav:
			doFav();
			break;
		case (R.id.wish):
			doWish();
			break;
		case (R.id.offersButton):
			merchantOffer();
			break;
		}

	}

	/**
	 * Builds a gift order whose session id is the account UID and whose sub-domain is the fetched
	 * detail's epop link, then opens personalisation directly when signed in, or sign-in with
	 * PersonalizeGiftActivity named as the next screen.
	 */
	public void goToBuyGift(View targetView) {
		TempOrderView tempOrderView = new TempOrderView();

		tempOrderView.setProductType(ProductType.kGift.getType());
		tempOrderView.setSessionId(new App_Manager(context).getAccountUID());
		// The sub-domain comes from the fetched detail, not from the intent, so a tap before it
		// has loaded does nothing.
		if (giftCardDetailV2 == null) {
			return;
		}
		tempOrderView.setSubDomain(giftCardDetailV2.getEpopLink());

		if (new App_Manager(context).isLogin()) {
			Intent intent = new Intent(this, PersonalizeGiftActivity.class);
			intent.putExtra("tempOrderView", tempOrderView);
			Bundle bundle = getIntent().getExtras();

			// A reminder takes precedence; a client detail and delivery mode are forwarded only
			// when there is no reminder and deliveryMode is not 0.
			if(getIntent().getBooleanExtra("isReminderDetail", false)) {
				intent.putExtra("reminderDetail", (ReminderDetail)bundle.getSerializable("reminderDetail"));
				intent.putExtra("isReminderDetail", true);
			}else if(getIntent().getIntExtra("deliveryMode", 0) != 0) {
				intent.putExtra("clientDetail", (ClientDetail)bundle.getSerializable("clientDetail"));
				intent.putExtra("deliveryMode", getIntent().getIntExtra("deliveryMode", 0));
			}

			startActivity(intent);
		} else {

			// No reminder or client extras are passed on this path, only the order.
			Intent intent = new Intent(this, SignInActivity.class);
			intent.putExtra("activityClass", PersonalizeGiftActivity.class.getName());
			intent.putExtra("tempOrderView", tempOrderView);
			startActivity(intent);
		}

	}

	/**
	 * Does nothing without connectivity; when signed out it opens sign-in with code 1, which
	 * setValueToView reads after this screen is recreated and turns back into a call here.
	 */
	private void doFav() {
        Checks checks=new Checks(context);
        if(checks.isConnectingToInternet()){
            if (new App_Manager(context).isLogin()) {
                // The current flag decides the direction, so each tap toggles between adding and
                // removing; before the detail has loaded there is none, and the tap does nothing.
                if (giftCardDetailV2 == null) {
                    return;
                }
                if(giftCardDetailV2.isMarkedAsFavorite()){
                    deleteFavorite();
                }else{
                    addToFavorite();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                intent.putExtra("activityClass", MerchantInfoActivity.class.getName());
                intent.putExtra("giftCardDetail", giftCardDetail);
                intent.putExtra("doFavOrWish", 1);
                startActivity(intent);
            }
        }
	}



	/**
	 * Same flow as doFav, but driven by the wishlist flag and resumed with code 2.
	 */
	private void doWish() {
        Checks checks=new Checks(context);
        if(checks.isConnectingToInternet()){
            if (new App_Manager(context).isLogin()) {
                if (giftCardDetailV2 == null) {
                    return;
                }
                if(giftCardDetailV2.isAddedInWishlist()){
                    deleteWishList();
                }else{
                    addToWishList();
                }

            } else {

                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                intent.putExtra("activityClass", MerchantInfoActivity.class.getName());
                intent.putExtra("giftCardDetail", giftCardDetail);
                intent.putExtra("doFavOrWish", 2);
                startActivity(intent);
            }
        }

	}



    /**
     * Posts the place UID; on success the flag is set before the icon changes, so the next tap on
     * the heart deletes instead of adding.
     */
    private void addToFavorite() {
        ClientPlaceInterestMapV2 interest=new ClientPlaceInterestMapV2();
        interest.setPlaceUID(merchantUID);

        new RunApi(context).fireApiWithObject(ResellerDelegate.kInterestSavePlace, interest, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                showToast(context.getResources().getString(R.string.favorites_added_message));
                giftCardDetailV2.setMarkedAsFavorite(true);
                setSelectedFavourite();
            }
        });
    }

    /**
     * The plain onSuccess override is empty; the toast, icon reset and flag clear happen only in
     * onSuccessMessage, which uses the context passed to it for the string.
     */
    private void deleteFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("placeUID", merchantUID);
        new RunApi(context).fireApiWithParams(ResellerDelegate.kInterestDeletePlace, new ClientPlaceInterestMapV2(), params, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {

            }

            @Override
            public void onSuccessMessage(Context context, ArrayList<Detail> result) {
                showToast(context.getResources().getString(R.string.favorites_removed_message));
                setUnSelectedFavourite();
                giftCardDetailV2.setMarkedAsFavorite(false);

            }
        });
    }

    /**
     * Mirrors addToFavorite for the wishlist: on success the flag is set and the star turns red,
     * so the next tap removes it.
     */
    private void addToWishList() {
        ClientPlaceInterestMapV2 interest=new ClientPlaceInterestMapV2();
        interest.setPlaceUID(merchantUID);

        new RunApi(context).fireApiWithObject(ResellerDelegate.kWishListSave, interest, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                showToast(context.getResources().getString(R.string.wishlist_added_message));
                giftCardDetailV2.setAddedInWishlist(true);
                setSelectedWishList();
            }
        });
    }



    /**
     * Both success callbacks perform the same three steps, so whichever one RunApi calls clears
     * the flag and resets the star.
     */
    private void deleteWishList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("placeUID", merchantUID);
        new RunApi(context).fireApiWithParams(ResellerDelegate.kWishListDelete, new ClientPlaceInterestMapV2(), params, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                giftCardDetailV2.setAddedInWishlist(false);
                showToast(context.getResources().getString(R.string.wishlist_removed_message));
                setUnSelectedWishList();
            }

            @Override
            public void onSuccessMessage(Context context, ArrayList<Detail> result) {
                giftCardDetailV2.setAddedInWishlist(false);
                showToast(context.getResources().getString(R.string.wishlist_removed_message));
                setUnSelectedWishList();

            }
        });
    }



	/**
	 * Passes the intent-derived city, merchant id and name along with the empty category id.
	 */
	private void merchantOffer() {
        Intent intent = new Intent(this, MerchantPromoListActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("merchantName", title);
        startActivity(intent);
	}


	/**
	 * These four setters only swap drawables; callers keep the matching flags in giftCardDetailV2
	 * in step themselves.
	 */
	private void setSelectedFavourite() {
		fav.setImageResource(R.drawable.heart_transparent_red);
	}

	private void setUnSelectedFavourite() {
		fav.setImageResource(R.drawable.heart_transparent);
	}

	private void setSelectedWishList() {
		wish.setImageResource(R.drawable.star_transparent_red);
	}

	private void setUnSelectedWishList() {
		wish.setImageResource(R.drawable.star_transparent);
	}

	/**
	 * Each non-empty address line goes through Util.toCamelCase and is followed by ", ", then city
	 * (also converted) and country (unconverted) are always appended; with an empty line2 the
	 * result has the shape line1, city, country.
	 */
	private String getMerchantLocation() {
		String address = "";
		if (line1 != null && !"".equals(line1)) {
			address += Util.toCamelCase(line1) + ", ";
		}
		if (line2 != null && !"".equals(line2)) {
			address += Util.toCamelCase(line2) + ", ";
		}
		address += Util.toCamelCase(city) + ", " + country;

		return address;
	}

}
