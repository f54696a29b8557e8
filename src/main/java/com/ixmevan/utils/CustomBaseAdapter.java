/*
 * Gives list adapters a shared base with empty defaults and a confirm-then-resend action for
 * gifts. Subclasses override the BaseAdapter methods. showConfirmDialog opens a CommonServices
 * confirmation, and only a Yes answer calls resend, which posts the gift UID to the resend
 * endpoint and shows the server's reply.
 */
package com.ixmevan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * base adapter for the list
 */

public class CustomBaseAdapter extends BaseAdapter{

    public APIFactory apifactory = new APIFactory();

    /**
     * Used both to host the confirmation dialog and to build RunApi, so it must be able to show
     * dialogs.
     */
    Context context;
    public CustomBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns 0, so a subclass that does not override it shows no rows at all.
     */
    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than a data item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns null; a subclass must override this before getCount reports any rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * A No answer does nothing; the callback captures giftUID and uses it only after Yes.
     */
    public void showConfirmDialog(final String giftUID) {
        CommonServices commonServices = new CommonServices();
        commonServices.confirmationDialog(context,
                context.getResources().getString(R.string.confirmaiton_title),
                "Are you sure you want to resend this?", new TrueCallback() {

                    @Override
                    public void action(boolean value) {
                        if (value) {
                            resend(giftUID);
                        }
                    }
                });

    }

    /**
     * The error text and the success text both go through Checks.showErrorMessage, so the user
     * sees the server's message the same way in either case. onSuccess is empty, so a plain result
     * list shows nothing.
     */
    private void resend(String giftUID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("giftUID", giftUID);
        RunApi runApi = new RunApi(context);

        runApi.fireApiWithParams(
                ResellerDelegate.kCustomerGiftResend, new ClientDetail(),
                params, new ApiCallback() {

                    @Override
                    public void onSuccess(ArrayList<Detail> result) {

                    }

                    @Override
                    public void onErrorMessage(Context context,
                                               ArrayList<Detail> result) {
                        Checks.showErrorMessage((Activity) context,
                                ((MessageDetail) result.get(0)).getErrorMessage());
                    }

                    @Override
                    public void onSuccessMessage(Context context,
                                                 ArrayList<Detail> result) {
                        Checks.showErrorMessage((Activity) context,
                                ((MessageDetail) result.get(0)).getSuccessMessage());
                    }
                });
    }
}
