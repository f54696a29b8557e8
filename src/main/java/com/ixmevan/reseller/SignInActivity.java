/*
 * Drives the sign-in screen: it inflates its own layout into the inherited main container, checks
 * the email-or-mobile field and the password, and posts the credentials to the login service
 * through RunApi. A value made only of digits is treated as a mobile number and prefixed with the
 * ISD code read from the country-code view's tag. The forgot-password dialog and the phone
 * verification hand-off build usernames the same way. A successful login either starts a session,
 * or, when the response carries a reset link, stores the same account data and opens
 * ChangePassword, while unverified accounts go to phone verification or an email notice.
 */
package com.ixmevan.reseller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.CountryCodeCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.Checks;
import com.ixmevan.utils.CommonServices;
import com.ixmevan.utils.StringUtil;
import com.ixmevan.views.IcubeEditTextView;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class SignInActivity extends SignActivity implements
        View.OnClickListener {

    /**
     * signUp and signIn are looked up in the inflated strip by setStripTitle, not by initView;
     * signUp is relabelled as cancel and only closes this screen.
     */
    Button signUpScreen, forgetPassword, signUp, signIn;
    /**
     * fpSignInEmail and fpCountryCodeText exist only after forgetPasswordDialog has built a
     * dialog, and each call to it replaces them with the new dialog's views.
     */
    EditText signInEmail, fpSignInEmail;
    IcubeEditTextView signInPassword;
    Dialog forgetPassDialog;
    private Button fbLoginButton;
    TextView countryCodeText, fpCountryCodeText;

    Activity activity = (Activity) context;

    public APIFactory apifactory = new APIFactory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited container is cleared first, so the sign-in layout replaces any views
        // already in it instead of being added beside them.
        mainLayout.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.activity_sign_in, mainLayout, false);
        mainLayout.addView(view);
        // initView searches the whole activity with findViewById, so it has to run after addView
        // has attached the layout.
        initView();
        setStripTitle(view);

    }

    public void setStripTitle(View view) {
        signUp = (Button) view.findViewById(R.id.signUp);
        signUp.setText(getResources()
                .getString(R.string.cancel));
        signUp.setTextColor(getResources()
                .getColor(R.color.cancelButtonGreyText));
        signUp.setOnClickListener(this);
        signIn = (Button) view.findViewById(R.id.signIn);
        signIn.setText(getResources()
                .getString(R.string.signin));
        signIn.setOnClickListener(this);
    }

    public void initView() {
        signUpScreen = (Button) findViewById(R.id.signUpScreen);
        signUpScreen.setOnClickListener(this);
        signInEmail = (EditText) findViewById(R.id.signInEmail);
        signInPassword = (IcubeEditTextView) findViewById(R.id.signInPassword);
        fbLoginButton = (Button) findViewById(R.id.loginViaFbSignIn);
        forgetPassword = (Button) findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(this);
        countryCodeText = (TextView) findViewById(R.id.countryCodeText);
        countryCodeText.setOnClickListener(this);
        // The tag is the country entry that AppUtil.getIsdCode later turns into the username
        // prefix; this default applies until the picker stores a different nameCode here.
        countryCodeText.setTag("US(+1)");
        signInEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The country code picker is only shown while a mobile number is being typed
                if (s != null && StringUtil.isOnlyNumber(s.toString())) {
                    // Visibility is checked before changing it so the wave animation plays only
                    // when the state flips, not on every keystroke.
                    if (countryCodeText.getVisibility() == View.GONE) {
                        countryCodeText.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Wave).duration(700).playOn(countryCodeText);
                    }
                } else {
                    if (countryCodeText.getVisibility() == View.VISIBLE) {
                        countryCodeText.setVisibility(View.GONE);
                        YoYo.with(Techniques.Wave).duration(700).playOn(countryCodeText);
                    }
                }
            }
        });

    }

    /**
     * Returns true only when the field is non-empty, is either all digits or accepted by
     * StringUtil.isValidEmail, and the password is non-empty; each failure shows a message and
     * focuses the field at fault. For example, digits with an empty password fail with "Password
     * required.", while text that is neither digits nor a valid email fails before the password is
     * looked at.
     */
    public boolean validateForm() {
        if (TextUtils.isEmpty(signInEmail.getText())) {
            Checks.showErrorMessage(SignInActivity.this, "Email/Mobile number required.");
            signInEmail.requestFocus();
            return false;
        } else {
            // Numeric input is not checked for length or format here; being all digits is enough
            // to skip the email check.
            if (StringUtil.isOnlyNumber(signInEmail.getText().toString())) {
                if (TextUtils.isEmpty(signInPassword.getText())) {
                    Checks.showErrorMessage(SignInActivity.this, "Password required.");
                    signInPassword.requestFocus();
                    return false;
                } else {
                    return true;
                }
            } else {
                if (StringUtil.isValidEmail(signInEmail.getText().toString())) {
                    if (TextUtils.isEmpty(signInPassword.getText())) {
                        Checks.showErrorMessage(SignInActivity.this, "Password required.");
                        signInPassword.requestFocus();
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    Checks.showErrorMessage(SignInActivity.this, "Entered email/mobile number is not valid.");
                    signInEmail.requestFocus();
                    return false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signUpScreen:
                Intent i = new Intent(SignInActivity.this, SignUpActivity.class);
                // Forwards the launching extras, including any activityClass target, so
                // SignUpActivity receives them; finish and the zero transition swap the screens
                // without animation.
                i.putExtras(getIntent().getExtras());
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.signIn:
                if (validateForm()) {
                    signIn();
                }
                break;
            case R.id.loginViaFbSignIn:
                getFbUser();
                break;
            case R.id.signUp:
                finish();
                break;
            case R.id.countryCodeText:
                // The picker opens only when Checks reports a connection; otherwise the click does
                // nothing.
                if (new Checks(context).isConnectingToInternet()) {
                    showIsdCodeSelectDialog(countryCodeText);
                }
                break;
            // Clicks on the dialog's country code arrive here because forgetPasswordDialog
            // registers this activity as that view's listener.
            case R.id.fpCountryCodeText:
                if (new Checks(context).isConnectingToInternet()) {
                    showIsdCodeSelectDialog(fpCountryCodeText);
                }
                break;
            case R.id.forgetPassword:
                // true shows the request form rather than the confirmation text.
                forgetPasswordDialog(true);
                break;
        }
    }

    /**
     * Builds the login parameters. For digits the username is the ISD code, a hyphen and the
     * trimmed number, so if getIsdCode returns 1 for the tag, 5551234 becomes 1-5551234; an email
     * is sent untrimmed. The device id comes from App_Manager.
     */
    private void signIn() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        if (StringUtil.isOnlyNumber(signInEmail.getText().toString())) {
            map.put("username", AppUtil.getIsdCode((String) countryCodeText.getTag()) + "-" + signInEmail.getText().toString().trim());
        } else {
            map.put("username", signInEmail.getText().toString());
        }
        map.put("password", signInPassword.getText().toString());
        map.put("deviceId", new App_Manager(SignInActivity.this).getGcmDeviceId());

        new RunApi(
                SignInActivity.this)
                .fireApiWithParams(
                        ResellerDelegate.kLoginService,
                        new CustomerDetail(),
                        map,
                        new ApiCallback() {

                            @Override
                            public void onSuccess(
                                    ArrayList<Detail> dataList) {
                                // Only the first element of dataList is read, both here and in the
                                // branch below.
                                if (checkForResetLink(dataList)) {
                                    startSession((CustomerDetail) dataList.get(0));
                                } else {
                                    // With a reset link present, the account fields are stored
                                    // here without startSession, so the geofence service is not
                                    // started and the user goes to ChangePassword instead of the
                                    // menu or a target class.
                                    App_Manager appManager = new App_Manager(SignInActivity.this.context);
                                    appManager.setLoginStatus(true);
                                    appManager.setAccountUID(((CustomerDetail) dataList.get(0)).getAccountUID());
                                    appManager.setLogInUserId(((CustomerDetail) dataList.get(0)).getAccountId());
                                    appManager.setAuthtoken(((CustomerDetail) dataList.get(0)).getAuthToken());
                                    appManager.setEmail(((CustomerDetail) dataList.get(0)).getEmail());
                                    appManager.setName(((CustomerDetail) dataList.get(0)).getFullName());
                                    startActivity(new Intent(SignInActivity.this, ChangePassword.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onSuccessMessage(
                                    Context context1,
                                    ArrayList<Detail> dataList) {
                                // verifyAccount gets two forms of the number: the ISD-prefixed
                                // username sent to the API and a display form built from the
                                // visible code text, such as +1-5551234 after the picker has set
                                // the text to +1.
                                if (StringUtil.isOnlyNumber(signInEmail.getText().toString())) {
                                    verifyAccount(AppUtil.getIsdCode((String) countryCodeText.getTag()) + "-" + signInEmail.getText().toString().trim(), countryCodeText.getText().toString() + "-" + signInEmail.getText().toString().trim());
                                } else {
                                    accountNotActivatedForEmailDialog(true, "We have sent you a verification link on you email (HHHH).\nPlease click on the verification link to complete the signup.", signInEmail.getText().toString());
                                }
                            }

                            // Returns true when the first result has no reset link, which is the
                            // case that leads to startSession.
                            public boolean checkForResetLink(ArrayList<Detail> dataList) {
                                if (((CustomerDetail) dataList.get(0)).getResetLink() == null) {
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Serves both the sign-in and the dialog country views. The nameCode goes into the tag, where
     * getIsdCode later reads it, and the visible text becomes a plus sign followed by the code.
     */
    private void showIsdCodeSelectDialog(final TextView editText) {
        CommonServices commonServices = new CommonServices();
        commonServices.countryCodeListDialog(context, new CountryCodeCallback() {
            @Override
            public void action(HashMap<String, String> isdCode) {
                editText.setTag(isdCode.get("nameCode"));
                editText.setText("+" + isdCode.get("code"));
            }
        });
    }

    /**
     * Alert dialog for forget pass
     */
    public void forgetPasswordDialog(boolean isShow) {
        // A new dialog is built on every call and replaces the field, so the close and send
        // handlers act on the latest dialog.
        forgetPassDialog = new Dialog(SignInActivity.this);
        forgetPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgetPassDialog.setContentView(R.layout.forget_password);
        forgetPassDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LinearLayout linearLayout_form = (LinearLayout) forgetPassDialog.findViewById(R.id.linearForm);
        LinearLayout linearLayout_confirmText = (LinearLayout) forgetPassDialog.findViewById(R.id.confirmTextLayout);
        // isShow chooses between the request form and the confirmation text; onClick always passes
        // true.
        if (isShow) {
            linearLayout_form.setVisibility(View.VISIBLE);
            linearLayout_confirmText.setVisibility(View.GONE);
        } else {
            linearLayout_form.setVisibility(View.GONE);
            linearLayout_confirmText.setVisibility(View.VISIBLE);
        }

        Button closeButton = (Button) forgetPassDialog
                .findViewById(R.id.button_close);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forgetPassDialog.dismiss();
            }
        });
        fpSignInEmail = (EditText) forgetPassDialog.findViewById(R.id.fpSignInEmail);
        Button sendRequest = (Button) forgetPassDialog.findViewById(R.id.sendRequest);
        fpCountryCodeText = (TextView) forgetPassDialog.findViewById(R.id.fpCountryCodeText);
        fpCountryCodeText.setOnClickListener(this);
        // The dialog's country tag is reset to the default each time the dialog is built,
        // independent of the choice made on the main screen.
        fpCountryCodeText.setTag("US(+1)");
        sendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; unlike validateForm, the value is not tested as
                // an email or number before the request is sent.
                if (fpSignInEmail.getText().toString().equals("")) {
                    Checks.showErrorMessage(SignInActivity.this, "Email/ mobile required.");
                } else {
                    forgotPasswordRequest();
                }
            }
        });
        fpSignInEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && StringUtil.isOnlyNumber(s.toString())) {
                    if (fpCountryCodeText.getVisibility() == View.GONE) {
                        fpCountryCodeText.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Wave).duration(700).playOn(fpCountryCodeText);
                    }
                } else {
                    if (fpCountryCodeText.getVisibility() == View.VISIBLE) {
                        fpCountryCodeText.setVisibility(View.GONE);
                        YoYo.with(Techniques.Wave).duration(700).playOn(fpCountryCodeText);
                    }
                }
            }
        });

        forgetPassDialog.show();
    }

    /**
     * Calling For forget password Webservice
     */
    private void forgotPasswordRequest() {
        // Uses the same username rule as signIn, with the dialog's own field and country tag, and
        // sends no password.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        if (StringUtil.isOnlyNumber(fpSignInEmail.getText().toString())) {
            map.put("username", AppUtil.getIsdCode((String) fpCountryCodeText.getTag()) + "-" + fpSignInEmail.getText().toString().trim());
        } else {
            map.put("username", fpSignInEmail.getText().toString());
        }
        map.put("deviceId", new App_Manager(SignInActivity.this).getGcmDeviceId());
        new RunApi(SignInActivity.this).fireApiWithParams(ResellerDelegate.kForgetPasswordService, new CustomerDetail(), map,
                new ApiCallback() {

                    @Override
                    public void onSuccess(ArrayList<Detail> dataList) {
                        // The message shows the visible code text plus the trimmed number for a
                        // mobile entry, or the email exactly as typed.
                        String displayMessage = StringUtil.isOnlyNumber(fpSignInEmail.getText().toString()) ? fpCountryCodeText.getText().toString() + "-" + fpSignInEmail.getText().toString().trim() : fpSignInEmail.getText().toString();
                        Checks.alertMessage(SignInActivity.this, "Success", "New password send to your (" + displayMessage + "). Kindly login !");
                        forgetPassDialog.dismiss();
                    }


                    @Override
                    public void onSuccessMessage(Context context,
                                                 ArrayList<Detail> dataList) {
                        // As in the login flow, a mobile entry goes to verifyAccount and an email
                        // entry gets the email notice.
                        if (StringUtil.isOnlyNumber(fpSignInEmail.getText().toString())) {
                            verifyAccount(AppUtil.getIsdCode((String) fpCountryCodeText.getTag()) + "-" + fpSignInEmail.getText().toString().trim(), fpCountryCodeText.getText().toString() + "-" + fpSignInEmail.getText().toString().trim());
                        } else {
                            accountNotActivatedForEmailDialog(true, "We have sent you a verification link on you email (HHHH).\nPlease click on the verification link to verify your account.", fpSignInEmail.getText().toString());

                        }
                        // The dialog is dismissed in both branches, after the next screen or
                        // notice has been started.
                        forgetPassDialog.dismiss();
                    }

                });

    }

    @Override
    public void fbRegistrationDone(CustomerDetail customerDetail) {
        // A completed registration reported through fbRegistrationDone takes the same path as a
        // login whose response has no reset link.
        startSession(customerDetail);
    }

    /**
     * Starts the geofence service, stores the account fields in App_Manager, then routes. With no
     * activityClass extra it opens MenuActivity. Otherwise it loads the named class by reflection,
     * forwards the extras with isComingFromSigninOrSignup set, and clears the activities above it.
     * If the class cannot be found, the stack trace is printed, no activity is started, and finish
     * still closes this screen.
     */
    private void startSession(CustomerDetail customerDetail) {
        startGeofenceService();
        App_Manager appManager = new App_Manager(context);
        appManager.setLoginStatus(true);
        appManager.setAccountUID(customerDetail.getAccountUID());
        appManager.setLogInUserId(customerDetail.getAccountId());
        appManager.setAuthtoken(customerDetail.getAuthToken());
        appManager.setEmail(customerDetail.getEmail());
        appManager.setName(customerDetail.getFullName());
        if (getIntent().getStringExtra("activityClass") == null) {
            startActivity(new Intent(SignInActivity.this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            try {
                Intent intent = new Intent(SignInActivity.this, Class.forName(getIntent().getStringExtra("activityClass")));
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("isComingFromSigninOrSignup", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * FromSignUp false marks the sign-in origin. The launching extras are added last, so any keys
     * they share with these three overwrite them. This screen is not finished here, so going back
     * from verification returns to it.
     */
    private void verifyAccount(String phone, String displayPhone) {
        Intent i = new Intent(SignInActivity.this, VerifyAccountActivity.class);
        i.putExtra("FromSignUp", false);
        i.putExtra("telephoneNumber", phone);
        i.putExtra("number", displayPhone);
        i.putExtras(getIntent().getExtras());
        startActivity(i);
    }
}
