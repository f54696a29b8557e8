package com.ixmevan.callbacks;

import android.content.Context;
import android.os.AsyncTask;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.exception.APIException;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;
import com.ixmevan.views.IcubeProgressDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Runs one service call off the main thread with the signed headers of the signed-in user, and
 * hands the result to the callback's notify on the main thread. A loading dialog shows while the
 * call runs unless setShowLoadingDialog(false) was called.
 */
public class RunApi {

    private Context context;
    private boolean showLoadingDialog = true;

    public RunApi(Context context) {
        this.context = context;
    }

    public void setShowLoadingDialog(boolean showLoadingDialog) {
        this.showLoadingDialog = showLoadingDialog;
    }

    /**
     * Sends the parameters as they are; values are turned into strings, and null values stay
     * null (the form body leaves them out). detail is the type the reply is read into.
     */
    public AsyncTask<Void, Void, ArrayList<Detail>> fireApiWithParams(final ServiceDelegate serviceDelegate, final Detail detail,
                                                                     Map<String, ?> params, ApiCallback apiCallback) {
        final HashMap<String, String> stringParams = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            stringParams.put(entry.getKey(), Objects.toString(entry.getValue(), null));
        }
        final HashMap<String, String> headers = KeyGen.getHeaders(new App_Manager(context).getAuthtoken(),
                "application/x-www-form-urlencoded");
        return new ApiTask(apiCallback) {
            @SuppressWarnings("unchecked")
            @Override
            protected ArrayList<Detail> doInBackground(Void... voids) {
                try {
                    return (ArrayList<Detail>) new APIFactory().runAPI(serviceDelegate, detail, stringParams, headers);
                } catch (APIException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends detail and reads the reply into the same type.
     */
    public AsyncTask<Void, Void, ArrayList<Detail>> fireApiWithObject(final ServiceDelegate serviceDelegate, final Detail detail,
                                                                     ApiCallback apiCallback) {
        final HashMap<String, String> headers = KeyGen.getHeaders(new App_Manager(context).getAuthtoken());
        return new ApiTask(apiCallback) {
            @SuppressWarnings("unchecked")
            @Override
            protected ArrayList<Detail> doInBackground(Void... voids) {
                return (ArrayList<Detail>) new APIFactory().runAPI(serviceDelegate, detail, headers);
            }
        }.execute();
    }

    /**
     * Sends detail and reads the reply into the type of returnDetail.
     */
    public AsyncTask<Void, Void, ArrayList<Detail>> fireApiWithObject(final ServiceDelegate serviceDelegate, final Detail detail,
                                                                     final Detail returnDetail, ApiCallback apiCallback) {
        final HashMap<String, String> headers = KeyGen.getHeaders(new App_Manager(context).getAuthtoken());
        return new ApiTask(apiCallback) {
            @SuppressWarnings("unchecked")
            @Override
            protected ArrayList<Detail> doInBackground(Void... voids) {
                return (ArrayList<Detail>) new APIFactory().runAPI(serviceDelegate, detail, returnDetail, headers);
            }
        }.execute();
    }

    /**
     * Sends the list of details as one JSON array and reads the reply into the type of returnDetail.
     */
    public AsyncTask<Void, Void, ArrayList<Detail>> fireApiWithList(final ServiceDelegate serviceDelegate, final ArrayList<? extends Detail> details,
                                                                   final Detail returnDetail, ApiCallback apiCallback) {
        final HashMap<String, String> headers = KeyGen.getHeaders(new App_Manager(context).getAuthtoken());
        return new ApiTask(apiCallback) {
            @SuppressWarnings("unchecked")
            @Override
            protected ArrayList<Detail> doInBackground(Void... voids) {
                return (ArrayList<Detail>) new APIFactory().runAPI(serviceDelegate, details, returnDetail, headers);
            }
        }.execute();
    }

    /**
     * Shows the dialog before the call and dismisses it when the call ends or is cancelled; a
     * cancelled call reaches no callback.
     */
    private abstract class ApiTask extends AsyncTask<Void, Void, ArrayList<Detail>> {

        private ApiCallback apiCallback;
        private IcubeProgressDialog dialog;

        ApiTask(ApiCallback apiCallback) {
            this.apiCallback = apiCallback;
        }

        @Override
        protected void onPreExecute() {
            if (showLoadingDialog) {
                dialog = new IcubeProgressDialog(context, R.style.MyTheme, "Loading...");
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Detail> details) {
            dismissDialog();
            apiCallback.notify(context, details);
        }

        @Override
        protected void onCancelled() {
            dismissDialog();
        }

        private void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
