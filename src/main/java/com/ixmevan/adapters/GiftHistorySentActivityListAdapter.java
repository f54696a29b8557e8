/*
 * Binds the sent-gift history to list rows, reusing row views through a ViewHolder kept in each
 * view's tag. Each bind casts the element at the position to GiftItemDetailV2 and fills merchant
 * name, city and country, amount, recipient, delivery date and a delivery label from
 * getDeliveryMethod. For any delivery mode other than physical it also shows the opened or
 * unopened label, a button that opens Webview on the gift's URL, and a resend button that is
 * visible only for states 300, 301, 302 and 400. The backing list is shared with the caller and
 * grows through addNewData, which redraws the list.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevan.details.v2.GiftItemDetailV2;
import com.ixmevan.reseller.Webview;
import com.ixmevan.types.DeliveryModeType;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.CustomBaseAdapter;
import com.ixmevan.utils.ObjectUtil;
import com.ixmevan.utils.StringUtil;
import com.ixmevan.utils.Util;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.brivivex.rest.api.util.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The context goes to CustomBaseAdapter through super, and showConfirmDialog, called from the
 * resend listener but not declared here, is inherited from that base class.
 */
public class GiftHistorySentActivityListAdapter extends CustomBaseAdapter {

    Context context;

    public APIFactory apifactory= new APIFactory();

    /**
     * Held by reference, so the caller's list and addNewData change the same object, and getCount
     * reads its size on each call.
     */
    List<Detail> giftHistoryList;

    public GiftHistorySentActivityListAdapter(Context context, List<Detail> giftHistoryList) {
        super(context);
        this.context = context;
        this.giftHistoryList = giftHistoryList;
    }

    @Override
    public int getCount() {
        return giftHistoryList.size();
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

        // Only a new view is inflated and has its children looked up; a recycled view brings its
        // holder in the tag, so every field set below must be set on every bind or the previous
        // row's value stays on screen.
        if (convertView == null) {

            LayoutInflater minflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = minflater.inflate(R.layout.other_gift_history_sent_list_item,
                    null);

            ViewHolder holder = new ViewHolder();
            //Inflate the View
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.imgPicture);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.txtPlace);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.txtAmount);
            holder.tvReciept = (TextView) convertView.findViewById(R.id.txtRecipient);
            holder.tvRecieptDate = (TextView) convertView.findViewById(R.id.txtDeliveryDate);
            holder.tvRecieptVia = (TextView) convertView.findViewById(R.id.txtDeliveryVia);
            holder.btnViewGift = (Button) convertView.findViewById(R.id.btnViewGift);
            holder.txtOpendeUnOpened = (TextView) convertView.findViewById(R.id.txtOpendeUnOpened);
            holder.btnResend = (Button) convertView.findViewById(R.id.btnResend);
            holder.devider = convertView.findViewById(R.id.devider);
            holder.bottomButtonContainerLayout = (LinearLayout) convertView.findViewById(R.id.bottomButtonContainerLayout);

            convertView.setTag(holder);
        }
        // Reached on both paths, since a newly inflated view got its tag just above.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        //Get the Gift by the Position
        final GiftItemDetailV2 giftItemDetailV2 = (GiftItemDetailV2) giftHistoryList.get(position);

        // With a null element nothing is rebound, and a recycled view keeps the previous row's
        // content.
        if (ObjectUtil.notNull(giftItemDetailV2)) {

            //Load the Images
            if (holder.imgPicture != null) {

                // With no image path, a recycled row goes back to the layout's default picture.
                if (ObjectUtil.notNull(giftItemDetailV2.getImagePath())) {
                    // The animated placeholder shows while loading, and the error drawable
                    // replaces it if the image cannot be fetched.
                    Picasso.with(context)
                            .load(giftItemDetailV2.getImagePath())
                            .placeholder(R.drawable.eg_progress_merchant_info_animation)
                            .error(R.drawable.merchant_info_back_fullsize)
                            .into(holder.imgPicture);
                } else {
                    // A null load also cancels any pending Picasso request for this ImageView, so
                    // an image started for the row's earlier gift cannot land on it later.
                    Picasso.with(context).load((String) null).placeholder(R.drawable.merchant_list_back_smallsize).into(holder.imgPicture);
                }
            }

            //Load the Gift Card Information
            holder.tvPlace.setText(giftItemDetailV2.getMerchantDetail().getName());

            // The merchant detail and its address must be non-null; a null city or country appears
            // as the text "null" through string concatenation.
            holder.tvAddress.setText(giftItemDetailV2.getMerchantDetail().getAddress().getCity()+", "+giftItemDetailV2.getMerchantDetail().getAddress().getCountryName());

            // The currency entity is turned into its character by Html.fromHtml and then flattened
            // to plain text by concatenation; getAmount must hold a number string such as "25.5",
            // parsed to 25.5f and formatted by StringUtil.getNumber, or Float.parseFloat throws.
            holder.tvAmount.setText("AMOUNT: " + Html.fromHtml(giftItemDetailV2.getMerchantDetail().getCurrencyHtmlCode()) + StringUtil.getNumber(Float.parseFloat(giftItemDetailV2.getAmount())));

            // The recipient must be non-null; only a null first name falls back to "N/A".
            holder.tvReciept.setText(ObjectUtil.notNull(giftItemDetailV2.getRecipient().getFirstName()) ? giftItemDetailV2.getRecipient().getFirstName() : "N/A");

            holder.tvRecieptDate.setText(CalendarHelper.getUIDate(giftItemDetailV2.getDeliveryDate()));

            holder.tvRecieptVia.setText(getDeliveryMethod(giftItemDetailV2.getDeliveryMode(),giftItemDetailV2));


            //CHECK IF DELIVERY MODE = PHYSICAL
            if(giftItemDetailV2.getDeliveryMode()== DeliveryModeType.kPhysical.getDeliveryMode()) {
                //hide the layout
                holder.bottomButtonContainerLayout.setVisibility(View.GONE);

            } else {

                //Show the layout
                holder.bottomButtonContainerLayout.setVisibility(View.VISIBLE);

                //Show OPEN or UNOPEN Txt
                String flag_gift_opened = giftItemDetailV2.getFlags();
                // The flags string is passed unchanged to Util.isCharAtPosition, and its answer
                // for character '9' at position 9 picks the OPENED or UNOPENED label.
                setOpenedUnopened(holder.txtOpendeUnOpened, Util.isCharAtPosition(9, '9', flag_gift_opened));

                //RE-SEND BUTTON
                holder.btnResend.setEnabled(giftItemDetailV2.getState()==500?false:true);

                //VIEW GIFT BUTTON
                holder.btnViewGift.setOnClickListener(new View.OnClickListener() {
                    // A new listener is set on every bind and captures this row's final gift, so a
                    // recycled button opens the gift now shown, not an earlier one.
                    @Override
                    public void onClick(View v) {
                        // Webview receives the gift URL under "url" and the localized view-gift
                        // title under "header".
                        Intent notificationIntent = new Intent(context, Webview.class);
                        notificationIntent.putExtra("url", giftItemDetailV2.getGiftItemViewURL());
                        notificationIntent.putExtra("header", context.getResources().getString(R.string.view_gift));
                        context.startActivity(notificationIntent);
                    }
                });

                //RE-SEND BUTTON
                //Check if the RE-SEND button should be shown or not
                final int state = giftItemDetailV2.getState();
                // Visibility and enabling are set apart: the line above disables the button only
                // for state 500, and none of the four states shown here is 500, so a visible
                // resend button is always enabled.
                if(state == 300 || state ==  301 || state ==  302 || state ==  400 ){

                    holder.btnResend.setVisibility(View.VISIBLE);
                    holder.devider.setVisibility(View.VISIBLE);

                } else {
                    holder.btnResend.setVisibility(View.GONE);
                    holder.devider.setVisibility(View.GONE);
            }

                // The click repeats the state check with the value captured at bind time, so it
                // fires only for the four resend states.
                holder.btnResend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log("giftid +++++++ : "+giftItemDetailV2.getGiftUID());

                        if(state == 300 || state ==  301 || state ==  302 || state ==  400 ) {

                                // With no connection the click does nothing and shows nothing;
                                // otherwise the inherited confirm dialog gets the gift's UID.
                                if(new Checks(context).isConnectingToInternet()){
                                    showConfirmDialog(giftItemDetailV2.getGiftUID());
                                }
                        }
                    }
                });
            }
        }
        return convertView;
    }


    /**
     * Text and colour are both set on every call, so a recycled label never keeps the other
     * state's colour; a null Boolean would throw when unboxed.
     */
    private void setOpenedUnopened(TextView tv , Boolean isOpened) {
        if(isOpened){
            tv.setText("OPENED");
            tv.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            tv.setText("UNOPENED");
            tv.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Holds the child views found once per inflated row; it is stored as that row's tag and read
     * back on every bind.
     */
    public class ViewHolder {

        ImageView imgPicture;
        TextView tvPlace, tvAddress, tvAmount, tvReciept, tvRecieptDate, tvRecieptVia, txtOpendeUnOpened;
        Button btnViewGift,btnResend;
        LinearLayout bottomButtonContainerLayout;
        View devider;
    }

    /**
     * Maps a delivery-mode code to its row label: 100 gives the recipient's email and 400 the
     * recipient's phone, the other listed codes give fixed words, and any other code gives an
     * empty string. Only codes 100 and 400 read the second argument.
     */
    public String getDeliveryMethod(int deliveryOption , GiftItemDetailV2 giftItemDetailV2) {
        switch (deliveryOption) {
            case 100:
                return giftItemDetailV2.getRecipient().getEmail();
            case 200:
                return "Print";
            case 300:
                return "Facebook";
            case 400:
                return giftItemDetailV2.getRecipient().getPhone();
            case 500:
                return "Linkedin";
            case 600:
                return "Physical";
            case 700:
                return "Twitter";
        }
        return "";
    }

    /**
     * Inserting at index size() appends the new page after the current last row, and
     * notifyDataSetChanged then redraws the list with the new count.
     */
    public void addNewData(ArrayList<Detail> result) {
        giftHistoryList.addAll(giftHistoryList.size(), result );
        notifyDataSetChanged();
    }
}
