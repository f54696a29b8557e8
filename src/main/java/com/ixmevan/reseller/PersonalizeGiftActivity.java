/*
 * Lets a person set one gift's amount, recipient, delivery mode, date and message, then adds it to
 * the cart. onCreate defaults the date to today and, depending on the extras, fills in a
 * reminder's name and day or a contact's name and address. It then asks kPurchaseInitiate for the
 * temporary order. That response supplies the gift card shown and its amount limits, and for a
 * cart edit it overwrites the fields with the stored entry. addToCart reads tempOrderDetail, which
 * only initiate's success sets; that same callback enables the add button. addToCart checks the
 * input, writes it back into that TempOrderDetail and sends it.
 */
package com.ixmevan.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmevan.Validator.Field;
import com.ixmevan.Validator.Form;
import com.ixmevan.Validator.validations.NotEmpty;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.details.PurchaseLimitsDetail;
import com.ixmevan.details.RecipientDetail;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.ShoppingCartDetail;
import com.ixmevan.details.TempOrderDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.types.DeliveryModeType;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.views.IcubeEditTextView;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PersonalizeGiftActivity extends MenuActivity {

	/**
	 * The request for kPurchaseInitiate, taken from the "tempOrderView" extra.
	 */
	TempOrderView tempOrderView;
	/**
	 * The server's temporary order: set by initiate, then edited and sent again by addToCart.
	 */
	TempOrderDetail tempOrderDetail;
	/**
	 * 1 from a favourite, 2 (gift) or 4 (offer) from a cart row's edit, 0 from the merchant page.
	 * An edit replaces its cart entry and returns to the cart with a result.
	 */
	int purchaseType;
	ImageView giftImage;
	TextView giftName;
	IcubeEditTextView amount, recipientName, recipientAddress, deliveryDate, message;
	RadioGroup deliveryMode;
	Button addToCart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout.removeAllViews();
		mainLayout.addView(getLayoutInflater().inflate(R.layout.activity_personalize_gift, mainLayout, false));
		setHeaderText("PERSONALIZE GIFT");
		tempOrderView = (TempOrderView) getIntent().getSerializableExtra("tempOrderView");
		purchaseType = getIntent().getIntExtra("purchase_type", 0);
		initViews();
		// Today's date is only a default; the reminder branch or a cart edit may replace it.
		deliveryDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// A reminder gives the recipient's name and the day; a contact its name and its address
		// for the delivery mode it came with.
		if (getIntent().getBooleanExtra("isReminderDetail", false)) {
			ReminderDetail reminderDetail = (ReminderDetail) getIntent().getSerializableExtra("reminderDetail");
			recipientName.setText(reminderDetail.getCustomerName());
			// Keeps the part of the reminder's timestamp before "T", so yyyy-MM-dd'T'HH:mm:ss
			// becomes yyyy-MM-dd.
			deliveryDate.setText(AppUtil.getText(reminderDetail.getReminderDate()).split("T")[0]);
		} else if (getIntent().getIntExtra("deliveryMode", 0) != 0) {
			ClientDetail clientDetail = (ClientDetail) getIntent().getSerializableExtra("clientDetail");
			recipientName.setText(clientDetail.getFirstName());
			showAddress(getIntent().getIntExtra("deliveryMode", 0), clientDetail.getEmail(), clientDetail.getMobileNumber());
		}
		initiate();
	}

	public void initViews() {
		giftImage = (ImageView) findViewById(R.id.giftImage);
		giftName = (TextView) findViewById(R.id.giftName);
		amount = (IcubeEditTextView) findViewById(R.id.amount);
		recipientName = (IcubeEditTextView) findViewById(R.id.recipientName);
		recipientAddress = (IcubeEditTextView) findViewById(R.id.recipientAddress);
		deliveryDate = (IcubeEditTextView) findViewById(R.id.deliveryDate);
		message = (IcubeEditTextView) findViewById(R.id.message);
		deliveryMode = (RadioGroup) findViewById(R.id.deliveryMode);
		addToCart = (Button) findViewById(R.id.addToCart);
		addToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart();
			}
		});
	}

	/**
	 * Any mode other than SMS is treated as e-mail: it checks the email button and shows the
	 * email; SMS checks the SMS button and shows the phone.
	 */
	private void showAddress(int mode, String email, String phone) {
		boolean sms = mode == DeliveryModeType.kSMS.getDeliveryMode();
		deliveryMode.check(sms ? R.id.smsMode : R.id.emailMode);
		recipientAddress.setText(sms ? phone : email);
	}

	/**
	 * Asks for the gift card of the sub-domain, or for the cart entry being edited.
	 */
	private void initiate() {
		new RunApi(context).fireApiWithObject(ResellerDelegate.kPurchaseInitiate, tempOrderView, new TempOrderDetail(), new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				tempOrderDetail = (TempOrderDetail) result.get(0);
				GiftCardDetail giftCardDetail = tempOrderDetail.getGiftcardDetail();
				giftName.setText(giftCardDetail.getName());
				amount.setHint("Amount (" + giftCardDetail.getPurchaseLimits().getMinAllowedItemAmount() + " - "
						+ giftCardDetail.getPurchaseLimits().getMaxAllowedItemAmount() + ")");
				Picasso.with(context).load(giftCardDetail.getCustomization().getGiftcardLogoImage().getImagePath())
						.placeholder(R.drawable.eg_progress_merchant_info_animation).error(R.drawable.merchant_info_back_fullsize).into(giftImage);
				// For edits (types 2 and 4), the stored entry overwrites whatever the intent
				// filled in earlier.
				if (purchaseType == 2 || purchaseType == 4) {
					amount.setText(tempOrderDetail.getAmount());
					recipientName.setText(tempOrderDetail.getRecipient().getFirstName());
					showAddress(tempOrderDetail.getDeliveryMode(), tempOrderDetail.getRecipient().getEmail(), tempOrderDetail.getRecipient().getPhone());
					deliveryDate.setText(tempOrderDetail.getDeliveryDate());
					message.setText(tempOrderDetail.getMessage());
				}
				addToCart.setEnabled(true);
			}
		});
	}

	private void addToCart() {
		PurchaseLimitsDetail limits = tempOrderDetail.getGiftcardDetail().getPurchaseLimits();
		// An amount that cannot be parsed becomes -1, which the range check below rejects whenever
		// the minimum is above -1.
		float value;
		try {
			value = Float.parseFloat(amount.getText().toString().trim());
		} catch (NumberFormatException e) {
			value = -1;
		}
		// Both bounds are inclusive: with limits 10 and 500, both 10 and 500 pass, while 9.99
		// fails.
		if (value < limits.getMinAllowedItemAmount() || value > limits.getMaxAllowedItemAmount()) {
			showToast("Please enter an amount between " + limits.getMinAllowedItemAmount() + " and " + limits.getMaxAllowedItemAmount());
			return;
		}
		// The form runs only after the amount is in range; the recipient's name and address must
		// both be non-empty.
		Form form = new Form(this);
		form.addField(Field.using(recipientName).validate(NotEmpty.build(this, "Please enter the recipient's name")));
		form.addField(Field.using(recipientAddress).validate(NotEmpty.build(this, "Please enter the recipient's e-mail or mobile number")));
		if (!form.isValid()) {
			return;
		}
		boolean sms = deliveryMode.getCheckedRadioButtonId() == R.id.smsMode;
		RecipientDetail recipient = new RecipientDetail();
		recipient.setFirstName(recipientName.getText().toString().trim());
		// Only one of phone or email is set on the fresh RecipientDetail; the other stays unset.
		if (sms) {
			recipient.setPhone(recipientAddress.getText().toString().trim());
		} else {
			recipient.setEmail(recipientAddress.getText().toString().trim());
		}
		tempOrderDetail.setRecipient(recipient);
		tempOrderDetail.setDeliveryMode((sms ? DeliveryModeType.kSMS : DeliveryModeType.kEmail).getDeliveryMode());
		// The amount is sent as the trimmed text, not as the parsed float.
		tempOrderDetail.setAmount(amount.getText().toString().trim());
		tempOrderDetail.setDeliveryDate(deliveryDate.getText().toString().trim());
		tempOrderDetail.setMessage(message.getText().toString().trim());
		new RunApi(context).fireApiWithObject(ResellerDelegate.kAddToCart, tempOrderDetail, new ShoppingCartDetail(), new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> result) {
				// The cart count the server returns is kept in App_Manager.
				new App_Manager(context).setCartCount(((ShoppingCartDetail) result.get(0)).getTotalItems());
				// An edit returns RESULT_OK to the cart that opened it, while a new gift opens the
				// cart. In both cases this screen then closes.
				if (purchaseType == 2 || purchaseType == 4) {
					setResult(RESULT_OK);
				} else {
					startActivity(new Intent(context, ShopingCartActivity.class));
				}
				finish();
			}
		});
	}
}
