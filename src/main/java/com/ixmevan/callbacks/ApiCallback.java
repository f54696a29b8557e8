package com.ixmevan.callbacks;

import android.content.Context;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.ixmevan.utils.Checks;

import java.util.ArrayList;

/**
 * Receives the result of one service call. notify sorts it out: data goes to onSuccess, a server
 * message to onMessageDetail, and no result at all to onErrorMessage.
 */
public abstract class ApiCallback {

    public abstract void onSuccess(ArrayList<Detail> list);

    /**
     * A null or empty result (the call failed) arrives here as one MessageDetail with a general
     * error message, so handlers can always read element 0 as a MessageDetail.
     */
    public void notify(Context context, ArrayList<Detail> list) {
        if (list == null || list.isEmpty()) {
            MessageDetail messageDetail = new MessageDetail();
            messageDetail.setErrorMessage("Something went wrong. Please try again later.");
            list = new ArrayList<Detail>();
            list.add(messageDetail);
            onErrorMessage(context, list);
        } else if (list.get(0) instanceof MessageDetail) {
            onMessageDetail(context, list);
        } else {
            onSuccess(list);
        }
    }

    /**
     * An errorMessage goes to onErrorMessage, anything else to onSuccessMessage.
     */
    public void onMessageDetail(Context context, ArrayList<Detail> list) {
        if (((MessageDetail) list.get(0)).getErrorMessage() != null) {
            onErrorMessage(context, list);
        } else {
            onSuccessMessage(context, list);
        }
    }

    public void onErrorMessage(Context context, ArrayList<Detail> list) {
        Checks.showErrorMessage(context, ((MessageDetail) list.get(0)).getErrorMessage());
    }

    public void onSuccessMessage(Context context, ArrayList<Detail> list) {
        Checks.showErrorMessage(context, ((MessageDetail) list.get(0)).getSuccessMessage());
    }
}
