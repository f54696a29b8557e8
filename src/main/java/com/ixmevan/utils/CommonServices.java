/*
 * Builds and shows the app's modal popups and fetches the data that some of them list. The choice
 * dialogs (confirmation, photo source and contact source) close themselves and then report the
 * tapped button through a callback. The list dialogs first fetch rows through RunApi with a
 * ResellerDelegate endpoint, then open a ListView popup whose item taps return the chosen record.
 * The country picker checks a static countryList cache before going to the network, and
 * deleteFavorite calls a delete endpoint and reports the outcome as a boolean. Callers pass a
 * Context that can host a Dialog, and the error paths cast it to Activity.
 */
package com.ixmevan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevan.adapters.CountryCodeAdapter;
import com.ixmevan.adapters.ReminderContactListAdapter;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.CameraCallbackInterface;
import com.ixmevan.callbacks.ContactListSelectedCallback;
import com.ixmevan.callbacks.CountryCodeCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.CountryDetail;
import com.ixmevan.details.v2.ClientPlaceInterestMapV2;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonServices {

    GoogleCloudMessaging gcm = null;
    /**
     * Static, so one cached country list is shared by every CommonServices instance;
     * countryCodeListDialog uses it only when it is non-null and its first element is a
     * CountryDetail.
     */
    static ArrayList<Detail> countryList = null;
    APIFactory apifactory = new APIFactory();

    public CommonServices() {
    }


    /**
     * Shows a Yes/No popup that Back or an outside tap cannot close, so the only ways out are the
     * two buttons. Yes reports true and No reports false to trueCallback, which may be null.
     */
    public void confirmationDialog(final Context context, final String title,
                                          final String message,
                                          final TrueCallback trueCallback) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_confirmation);

        final TextView messageText = (TextView) dialog.findViewById(R.id.messageText);
        final Button noButton = (Button) dialog.findViewById(R.id.noButton);
        final Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        titleText.setText(title);
        dialog.setCancelable(false);
        messageText.setText(message);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the dialog before the callback runs means the callback can open another
                // dialog while this one is already off screen.
                dialog.dismiss();
                if (trueCallback != null) {
                    trueCallback.action(false);
                }
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (trueCallback != null) {
                    trueCallback.action(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks where a photo should come from: the gallery button sends 1 and the camera button sends
     * 0 to cameraCallbackInterface, while Cancel only closes the dialog and makes no callback.
     */
    public void cameraOptionDialog(final Context context,
                                          final CameraCallbackInterface cameraCallbackInterface) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.choose_camera);

        final Button photoGalleryBtn = (Button) dialog
                .findViewById(R.id.galleryButton);
        final Button photoCameraBtn = (Button) dialog
                .findViewById(R.id.cameraButton);
        final Button photoCancelBtn = (Button) dialog
                .findViewById(R.id.cancelButton);

        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        titleText.setText("Do you want to upload photo please choose");

        photoGalleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cameraCallbackInterface != null) {
                    cameraCallbackInterface.action(1);
                }
            }
        });

        photoCameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cameraCallbackInterface != null) {
                    cameraCallbackInterface.action(0);
                }
            }
        });
        photoCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the photo-source layout with relabelled buttons to ask where a contact should be
     * imported from. The codes are tied to the buttons differently than in cameraOptionDialog: the
     * gallery-position button (phone contacts) sends 0 and the camera-position button sends 1, so
     * a handler shared by both dialogs would read them differently.
     */
    public void importContactOptionDialog(final Context context,
                                    final CameraCallbackInterface cameraCallbackInterface) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.choose_camera);

        final Button photoCameraBtn = (Button) dialog.findViewById(R.id.cameraButton);
        final Button photoPhoneGalleryBtn = (Button) dialog.findViewById(R.id.galleryButton);
        final Button photoCancelBtn = (Button) dialog.findViewById(R.id.cancelButton);

        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        titleText.setText("Choose contact from");
        photoPhoneGalleryBtn.setText("Phone Contact");
        photoCameraBtn.setText("ixmeVan Contact");

        photoPhoneGalleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cameraCallbackInterface != null) {
                    cameraCallbackInterface.action(0);
                }
            }
        });

        photoCameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cameraCallbackInterface != null) {
                    cameraCallbackInterface.action(1);
                }
            }
        });
        photoCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the country-code picker by one of three routes. It uses the cached countryList when it
     * is set and its first element is a CountryDetail, otherwise it fetches the list if a
     * connection exists, and otherwise it shows an error on the calling Activity. A non-null cache
     * must hold at least one element, because get(0) is read before the type check.
     */
    public void countryCodeListDialog(Context context, CountryCodeCallback countryCodeCallback) {
        if (countryList != null && countryList.get(0) instanceof CountryDetail) {
            showIsdCodeSelectDialog(context, countryList, countryCodeCallback);
        } else if (new Checks(context).isConnectingToInternet()) {
            countryCodeList(context, countryCodeCallback);
        } else {
            Checks.showErrorMessage((Activity) context, "Error in network. Please try again later");
        }
    }

    /**
     * Fetches and shows the contact picker only when online; when offline it returns without any
     * message, unlike countryCodeListDialog.
     */
    public void contactListDialog(final Context context, final ContactListSelectedCallback contactListSelectedCallback) {
        if (new Checks(context).isConnectingToInternet()) {
            contactList(context, contactListSelectedCallback);
        }
    }

    /**
     * Calls the contact-list endpoint with an empty parameter map. On success the returned rows go
     * straight into the picker dialog; on failure the first result element is read as a
     * MessageDetail for its error text.
     */
    private void contactList(final Context context, final ContactListSelectedCallback contactListSelectedCallback) {
        RunApi runApi = new RunApi(context);
        runApi.fireApiWithParams(ResellerDelegate.kContactList, new ClientDetail(), new HashMap<String, String>(), new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                showDialogToSeletContact(context, contactListSelectedCallback, result);
            }

            @Override
            public void onErrorMessage(Context context, ArrayList<Detail> result) {
                Checks.showErrorMessage((Activity) context, ((MessageDetail) result.get(0)).getErrorMessage());
            }
        });
    }

    /**
     * Lists the fetched contacts with ReminderContactListAdapter and hands the tapped one back as
     * a ClientDetail.
     */
    private void showDialogToSeletContact(Context context, final ContactListSelectedCallback contactListSelectedCallback, final ArrayList<Detail> result) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.popup_contact_list);
        alertDialog.setTitle("Select Contact");
        ListView listView = (ListView) alertDialog.findViewById(R.id.lstContact);
        listView.setAdapter(new ReminderContactListAdapter(context, result));
        final Button cancelButton = (Button) alertDialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes result directly, so each row must be a ClientDetail.
                // contactListSelectedCallback is called without a null check here, so it must not
                // be null.
                contactListSelectedCallback.action((ClientDetail) result.get(position));
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Deletes a favourite place by its UID. The outcome reaches trueCallback only through
     * onSuccessMessage: it shows the response text via AppUtil, then sends true if the first
     * MessageDetail carries a success message and false if it does not. onSuccess is empty, so a
     * plain result list makes no callback.
     */
    public void deleteFavorite(final Context context, String placeUid,
                               final TrueCallback trueCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("placeUID", placeUid);

        RunApi runApi = new RunApi(context);
        runApi.fireApiWithParams(
                ResellerDelegate.kInterestDeletePlace,
                new ClientPlaceInterestMapV2(), params, new ApiCallback() {

                    @Override
                    public void onSuccess(ArrayList<Detail> result) {

                    }

                    @Override
                    public void onSuccessMessage(Context context,
                                                 ArrayList<Detail> result) {
                        AppUtil.show(context, AppUtil
                                .getResponseMessage((MessageDetail) result.get(0)));
                        if (((MessageDetail) result.get(0)).getSuccessMessage() != null) {
                            if (trueCallback != null) {
                                trueCallback.action(true);
                            }
                        } else {
                            if (trueCallback != null) {
                                trueCallback.action(false);
                            }
                        }
                    }

                });

    }

    /**
     * Requests every country from the country-list service, flagged by getAllCountry=true, and
     * passes the returned rows straight to showIsdCodeSelectDialog.
     */
    private void countryCodeList(final Context context, final CountryCodeCallback countryCodeCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("getAllCountry", "true");
        RunApi runApi = new RunApi(context);
        runApi.fireApiWithParams(ResellerDelegate.kCountryListService, new CountryDetail(), params, new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> result) {
                showIsdCodeSelectDialog(context, result, countryCodeCallback);
            }

            @Override
            public void onErrorMessage(Context context, ArrayList<Detail> result) {
                Checks.showErrorMessage((Activity) context, ((MessageDetail) result.get(0)).getErrorMessage());
            }
        });

    }

    /**
     * Shows a searchable country list. A tap returns a map with code, name, countryName and a
     * display label, then closes the dialog.
     */
    protected void showIsdCodeSelectDialog(final Context context, final ArrayList<Detail> result, final CountryCodeCallback countryCodeCallback) {

        final Dialog alertDialog;

        alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setContentView(R.layout.country_code_dialog);

        // show() runs before the views are looked up; setContentView has already inflated the
        // layout, so findViewById still finds them.
        alertDialog.show();

        final ListView countrycodeListView = (ListView) alertDialog
                .findViewById(R.id.listViewCountry);

        final CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(context, result);
        countrycodeListView.setAdapter(countryCodeAdapter);
        countrycodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the row through the adapter rather than through result keeps the tapped
                // position in step with the visible rows after the search box has filtered the
                // list.
                final CountryDetail countryDetail = (CountryDetail) countryCodeAdapter.getItem(position);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("code", countryDetail.getCode());
                map.put("name", countryDetail.getName());
                map.put("countryName", countryDetail.getCountryName());
                // Builds the display label from name and code; for example, name "Chad" with code
                // "235" gives "Chad(+235)".
                map.put("nameCode", countryDetail.getName() + "(+" + countryDetail.getCode() + ")");

                countryCodeCallback.action(map);
                alertDialog.dismiss();

            }

        });
        final EditText searchTextBox = (EditText) alertDialog.findViewById(R.id.inputSearch);
        searchTextBox.addTextChangedListener(new TextWatcher() {
            // Each change passes the whole current search text to the adapter's filter, so the
            // list narrows or widens as characters are typed or deleted.
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                countryCodeAdapter.getFilter().filter(cs.toString());
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
            }
        });
    }

}
