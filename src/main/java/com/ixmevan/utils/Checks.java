/*
 * UI and environment helpers. They cover input checks for email and blank text, a modal alert
 * dialog built from the popup_alert layout, a toast with a custom layout, and connectivity, GPS
 * and OS-version checks. The connectivity and version checks report failure by showing that alert.
 * isConnectingToInternet reads the context field, so it needs the Context constructor. The static
 * helpers take a context on each call.
 */
package com.ixmevan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevan.callbacks.TrueCallback;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;

import java.util.ArrayList;

public class Checks {
    /**
     * Only isConnectingToInternet reads this field. An object built with the no-arg constructor
     * leaves it null, and that method then throws.
     */
    private Context context= null;

    public Checks(){

    }

    public Checks(Context context){
        this.context= context;
    }


    /**
     * The whole sequence must match Patterns.EMAIL_ADDRESS, and null returns false.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
        
    /**
     * True for null, "" or whitespace-only text, so "  " counts as empty.
     */
    public static final boolean isEmptyOrNull(String target) {
        return (target == null || "".equals(target.trim()) || target.trim().isEmpty());
    }
    
    /**
     * Only the first detail is inspected. It counts as an error when it is a MessageDetail with a
     * non-empty error message, which is then shown in an "Error" alert. An empty list returns
     * false, and a null list throws.
     */
    public boolean isErrorInResult(ArrayList<? extends Detail> details, Context context)
    {
        if(details.size()>0 && details.get(0) instanceof MessageDetail && ((MessageDetail) details.get(0)).getErrorMessage()!=null &&
                !"".equals(((MessageDetail) details.get(0)).getErrorMessage())) {
            Checks.alertMessage(context,"Error",((MessageDetail) details.get(0)).getErrorMessage());
            return true;
        }
        else {
            return false;
        }
    }

    public static void alertMessage(Context context, String title, String message){
        Checks.createAlertMessage(context,title,message,null);
    }

    public static void alertMessage(Context context, String title, String message, TrueCallback trueCallback){
        Checks.createAlertMessage(context,title,message,trueCallback);
    }

    /**
     * The dialog cannot be cancelled and its window background is transparent. A null or empty
     * title hides the title view. OK calls the callback with true, then dismisses the dialog.
     */
    private static void createAlertMessage(Context context, String title, String message, TrueCallback trueCallback){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_alert);

        TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        TextView messageText = (TextView) dialog.findViewById(R.id.messageText);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        dialog.setCancelable(false);

        if(title!=null && !title.equals("")){
            titleText.setText(title);
        }
        else{
            titleText.setVisibility(View.GONE);
        }

        messageText.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(trueCallback!=null)
                {
                    trueCallback.action(true);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shares the layout and setup of createAlertMessage. Because the dialog is also not
     * cancellable, the user has no way to close it from the dialog itself.
     */
    public static void updateAppAlertMessage(Context context, String title, String message, TrueCallback trueCallback){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_alert);

        TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        TextView messageText = (TextView) dialog.findViewById(R.id.messageText);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        dialog.setCancelable(false);

        if(title!=null && !title.equals("")){
            titleText.setText(title);
        }
        else{
            titleText.setVisibility(View.GONE);
        }

        messageText.setText(message);

        // The dialog stays open after the button is pressed
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(trueCallback!=null)
                {
                    trueCallback.action(true);
                }
            }
        });

        dialog.show();
    }

    /**
     * A null context is ignored. Any non-null context that is not an Activity throws
     * ClassCastException on this cast.
     */
    public static void showErrorMessage(Context context, String message){
       if(context!=null)
       {
           showErrorMessage((Activity)context,message);
       }
    }

    public static void showErrorMessage(Activity activity, String message){
        Toast toast = Toast.makeText(activity , message, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_toast_layout,null,false);
        toast.setView(view);
        TextView textMsg = (TextView)view.findViewById(R.id.messageTextView);
        textMsg.setText(message);
        // The toast is centered and then moved 250 pixels up.
        toast.setGravity(Gravity.CENTER, 0, -250);
        toast.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Each path that returns false has
     * shown the internet-error alert once.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean val = false;
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        val = true;
                        System.out.println("true");
                        return true;
                    }
                }
            } else {
                Checks.alertMessage(context,context.getResources().getString(R.string.internetErrorTitle)
                        , context.getResources().getString(R.string.internetErrorMessage));
                return false;
            }
        } else {
            Checks.alertMessage(context,context.getResources().getString(R.string.internetErrorTitle)
                    , context.getResources().getString(R.string.internetErrorMessage));
            return false;
        }
        if (val == false) {
            Checks.alertMessage(context,context.getResources().getString(R.string.internetErrorTitle)
                    , context.getResources().getString(R.string.internetErrorMessage));
        }
        return false;
    }

    /**
     * Returns false right away while the warning stays on screen. The release string replaces the
     * "SDK" placeholder in the message, and the callback runs when OK is pressed.
     */
    public static boolean SDKValidation(Context context, TrueCallback trueCallback){
        if(!sdkPassOrFail()){
            Checks.alertMessage(context,"Warning",context.getResources().getString(R.string.sdkWarningMessage).replace("SDK",Build.VERSION.RELEASE),trueCallback);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Any SDK above KITKAT passes. Otherwise the release is split at its first dot: "4.4.2" gives
     * 4 and 4.2, and 4.2 ≥ 4.2 passes, while "4.0.3" gives 0.3 and fails. A release with no dot
     * throws StringIndexOutOfBoundsException in substring.
     */
    private static boolean sdkPassOrFail() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            String ver = Build.VERSION.RELEASE;
            float version = Float.parseFloat(ver.substring(0, ver.indexOf('.'))) ;
            float subVersion = Float.parseFloat(ver.substring(ver.indexOf('.') + 1 ));
            if (version > 4) {
                return true;
            } else if (version < 4) {
                return false;
            } else if (subVersion >= 4.2F) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * LOCATION_PROVIDERS_ALLOWED is a comma-separated list of providers, and any entry containing
     * "gps" returns true.
     */
    public static boolean isGpsEnabled(Context context) {
        String provider = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider.contains("gps"))
            return true;
        else
            return false;
    }
}
