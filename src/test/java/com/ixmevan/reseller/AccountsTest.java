/*
 * Drives the account screens as a user would, against a stub service whose base URL is given in
 * the egratify.stub property. Each test starts at MenuActivity or SignInActivity, fills views and
 * clicks, then follows the activity the app starts next through next and started. Server replies
 * arrive off the test thread, so toasts and dialogs are awaited by polling with waitFor,
 * waitForToast and dialogWith. Codes, links and generated passwords are read back from the stub's
 * outbox with sent, and fresh gives a test a new number or address so its accounts do not collide
 * with existing ones. The state the steps share is the App_Manager session and the application's
 * started-activity queue.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.facebook.FacebookSignIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixmevan.AppTest;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.geofence.LocationTrackerService;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;
import com.brivivex.rest.api.platform.factory.APIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** Sign-in, forgot password, country codes, sign-up, verification, Facebook and change password, from home. */
public class AccountsTest extends AppTest {

    /** Digits no other test uses, for a number or an address of a test's own account. */
    private static String fresh() {
        // A non-negative remainder below 900000000 plus 100000000 gives nine digits. For example,
        // a remainder of 234567890 gives 334567890.
        return String.valueOf(100000000L + System.nanoTime() % 900000000L);
    }

    /** The last code, link or password the stand-in "sent" to an address. */
    private static String sent(String to) throws Exception {
        // The outbox returns a JSON array of the items sent to the URL-encoded address, and the
        // last element is the newest.
        JsonArray all = JsonParser.parseString(read(System.getProperty("egratify.stub") + "stub/outbox?to="
                + URLEncoder.encode(to, "UTF-8"))).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    /** An account made through the sign-up service, not yet verified. */
    private static void signUpService(String username, String password) throws Exception {
        // Calls the sign-up service directly, without the screens, so a test can begin with an
        // account already in place. The username may be an address or a country-tagged number such
        // as GB@44-digits.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("fullName", "Test Person");
        params.put("password", password);
        new APIFactory().runAPI(ResellerDelegate.kSignUpService, new CustomerDetail(), params,
                KeyGen.getHeaders(null, "application/x-www-form-urlencoded"));
    }

    /** Runs background calls until the app starts a screen, which must be of this class. */
    private static Intent next(Class<?> type) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued so that the get below takes that same intent. The
                // class check then makes a wrong screen fail at once.
                return app.peekNextStartedActivity() != null;
            }
        });
        Intent next = app.getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen, started as the host does. */
    private static <T extends Activity> T started(Class<T> type) throws Exception {
        // The captured intent is passed so that its extras survive, and the tests read them back
        // through getIntent.
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toastText());
            }
        });
    }

    /** The showing dialog that has this view. */
    private static Dialog dialogWith(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Requiring the view id picks the intended dialog rather than any other dialog
                // shown earlier or in the meantime.
                return d != null && d.isShowing() && d.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object screen, int id) {
        // Works for both activities and dialogs. The view must be a TextView, and an EditText
        // counts as one.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void fill(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static MenuActivity home() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static SignInActivity signInScreen() throws Exception {
        home().findViewById(R.id.signIn).performClick();
        // The home screen's sign-in button must open SignInActivity, which is then built from the
        // intent that home sent.
        return started(SignInActivity.class);
    }

    @Test
    public void signInStoresTheSessionStartsTheTrackerAndGoesHome() throws Exception {
        SignInActivity signIn = signInScreen();
        fill(signIn, R.id.signInEmail, EMAIL);
        fill(signIn, R.id.signInPassword, PASSWORD);
        signIn.findViewById(R.id.signIn).performClick();
        // Success leads back to MenuActivity, flagged as coming from sign-in, with the session
        // stored and the tracker service started; the sign-in screen finishes itself.
        MenuActivity back = started(MenuActivity.class);
        assertTrue(back.getIntent().getBooleanExtra("isComingFromSigninOrSignup", false));
        App_Manager session = new App_Manager(back);
        assertTrue(session.isLogin());
        assertEquals(EMAIL, session.getEmail());
        assertEquals("Ada Lovelace", session.getName());
        assertFalse(session.getAuthtoken().isEmpty());
        assertEquals(LocationTrackerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void signInFormMessagesAndAWrongPassword() throws Exception {
        SignInActivity signIn = signInScreen();
        View button = signIn.findViewById(R.id.signIn);
        // Each click reports only the first problem: a missing address, then an invalid one, then
        // a missing password. The wrong password is caught by the server, so that toast has to be
        // waited for.
        button.performClick();
        assertEquals("Email/Mobile number required.", toastText());
        fill(signIn, R.id.signInEmail, "ada@example");
        button.performClick();
        assertEquals("Entered email/mobile number is not valid.", toastText());
        fill(signIn, R.id.signInEmail, EMAIL);
        button.performClick();
        assertEquals("Password required.", toastText());
        fill(signIn, R.id.signInPassword, "wrong");
        button.performClick();
        waitForToast("The password is incorrect.");
    }

    @Test
    public void pickedCountryCodeSendsAnUnverifiedNumberToVerification() throws Exception {
        String number = fresh();
        // The account exists only under the GB@44 form of the number and is unverified, so sign-in
        // reaches it only if the picked country code is sent along.
        signUpService("GB@44-" + number, "pass1234");
        SignInActivity signIn = signInScreen();
        fill(signIn, R.id.signInEmail, number);
        // Typing digits into the email field makes the country-code selector visible.
        TextView code = signIn.findViewById(R.id.countryCodeText);
        assertEquals(View.VISIBLE, code.getVisibility());
        code.performClick();
        Dialog picker = dialogWith(R.id.listViewCountry);
        final ListView list = picker.findViewById(R.id.listViewCountry);
        assertTrue(list.getAdapter().getCount() > 1);
        ((EditText) picker.findViewById(R.id.inputSearch)).setText("kingdom");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        // The tag keeps the country letters with the code, while the visible text shows only the
        // dialing code.
        assertEquals("GB(+44)", code.getTag());
        assertEquals("+44", code.getText().toString());

        fill(signIn, R.id.signInPassword, "pass1234");
        signIn.findViewById(R.id.signIn).performClick();
        VerifyAccountActivity verify = started(VerifyAccountActivity.class);
        // The verify screen receives the full stored username and FromSignUp false, because it was
        // reached from sign-in. It shows the number as +code-digits.
        assertEquals("GB@44-" + number, verify.getIntent().getStringExtra("telephoneNumber"));
        assertFalse(verify.getIntent().getBooleanExtra("FromSignUp", true));
        assertEquals("+44-" + number, text(verify, R.id.numberText));
    }

    @Test
    public void signUpWithANumberIsVerifiedByTheTextedCode() throws Exception {
        home().findViewById(R.id.signUp).performClick();
        SignUpActivity signUp = started(SignUpActivity.class);
        // No code is picked on sign-up, so the number becomes +1 and is stored as US@1-digits,
        // which is the form later looked up in the outbox.
        String number = fresh();
        fill(signUp, R.id.signUpName, "Nia Number");
        fill(signUp, R.id.signUpEmail, number);
        fill(signUp, R.id.signUpPassword, "pass1234");
        signUp.findViewById(R.id.signUp).performClick();
        VerifyAccountActivity verify = started(VerifyAccountActivity.class);
        assertTrue(verify.getIntent().getBooleanExtra("FromSignUp", false));
        assertEquals("+1-" + number, text(verify, R.id.numberText));

        // The first click only sends the code. A wrong code is rejected before the real one, read
        // from the outbox, is typed in.
        verify.findViewById(R.id.signUp).performClick();
        waitForToast("A verification code has been sent to +1-" + number + ".");
        fill(verify, R.id.otp, "x");
        verify.findViewById(R.id.signIn).performClick();
        waitForToast("The verification code is not valid.");
        fill(verify, R.id.otp, sent("US@1-" + number));
        verify.findViewById(R.id.signIn).performClick();
        MenuActivity back = started(MenuActivity.class);
        assertTrue(back.getIntent().getBooleanExtra("isComingFromSigninOrSignup", false));
        assertTrue(new App_Manager(back).isLogin());
        assertEquals("Nia Number", new App_Manager(back).getName());
    }

    @Test
    public void signUpWithAnEmailIsVerifiedByTheMailedLink() throws Exception {
        signInScreen().findViewById(R.id.signUpScreen).performClick();
        SignUpActivity signUp = started(SignUpActivity.class);
        fill(signUp, R.id.signUpName, "Ed Mail");
        fill(signUp, R.id.signUpEmail, EMAIL);
        fill(signUp, R.id.signUpPassword, "pass1234");
        signUp.findViewById(R.id.signUp).performClick();
        // An address that is already registered is refused by the server before any dialog
        // appears.
        waitForToast("An account already exists for " + EMAIL + ".");
        String email = "ed" + fresh() + "@example.com";
        fill(signUp, R.id.signUpEmail, email);
        signUp.findViewById(R.id.signUp).performClick();
        // A new address brings up a dialog telling the user to check their mail. Answering no
        // leaves the account unverified.
        Dialog dialog = dialogWith(R.id.yesButton);
        assertTrue(text(dialog, R.id.messageText).contains("on you email (" + email + ")."));
        dialog.findViewById(R.id.noButton).performClick();

        signUp.findViewById(R.id.signIn).performClick();
        SignInActivity signIn = started(SignInActivity.class);
        // Opening sign-in from the sign-up screen passes MenuActivity as the screen to go to
        // afterwards.
        assertEquals(MenuActivity.class.getName(), signIn.getIntent().getStringExtra("activityClass"));
        fill(signIn, R.id.signInEmail, email);
        fill(signIn, R.id.signInPassword, "pass1234");
        signIn.findViewById(R.id.signIn).performClick();
        // Signing in to an unverified email account first asks in a yes/no dialog whether to
        // resend the link, and yes sends it.
        dialogWith(R.id.yesButton).findViewById(R.id.yesButton).performClick();
        waitForToast("A verification link has been sent to " + email + ".");
        // Fetching the mailed link with read is what verifies the account, so the next sign-in
        // succeeds.
        read(sent(email));
        signIn.findViewById(R.id.signIn).performClick();
        assertEquals("Ed Mail", new App_Manager(started(MenuActivity.class)).getName());
    }

    @Test
    public void forgotPasswordSendsANewOneThatMustBeChanged() throws Exception {
        String email = "fo" + fresh() + "@example.com";
        signUpService(email, "first123");
        // Reading the first link verifies the new account before the forgot-password flow begins.
        read(sent(email));
        SignInActivity signIn = signInScreen();
        signIn.findViewById(R.id.forgetPassword).performClick();
        Dialog forget = dialogWith(R.id.sendRequest);
        forget.findViewById(R.id.sendRequest).performClick();
        // An empty request is refused on the device with a toast.
        assertEquals("Email/ mobile required.", toastText());
        ((TextView) forget.findViewById(R.id.fpSignInEmail)).setText(email);
        forget.findViewById(R.id.sendRequest).performClick();
        Dialog alert = dialogWith(R.id.okButton);
        assertEquals("New password send to your (" + email + "). Kindly login !", text(alert, R.id.messageText));
        alert.findViewById(R.id.okButton).performClick();

        fill(signIn, R.id.signInEmail, email);
        // The mailed code is the new password. Signing in with it opens ChangePassword with the
        // session already stored.
        fill(signIn, R.id.signInPassword, sent(email));
        signIn.findViewById(R.id.signIn).performClick();
        ChangePassword change = started(ChangePassword.class);
        assertTrue(new App_Manager(change).isLogin());
        fill(change, R.id.oldPassword, sent(email));
        fill(change, R.id.newPassword, "second12");
        fill(change, R.id.confirmNewPassword, "second12");
        change.findViewById(R.id.changePassword).performClick();
        // After the change the app moves on to CitySubCityActivity. Signing in again with the new
        // password shows it was saved.
        next(CitySubCityActivity.class);
        assertEquals(email, signIn(email, "second12").getEmail());
    }

    @Test
    public void changePasswordChecksTheFormThenTheOldPassword() throws Exception {
        signIn(EMAIL, PASSWORD);
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // Only the confirm field is filled, so all three checks fail together and each field shows
        // its own error.
        fill(change, R.id.confirmNewPassword, "x");
        change.findViewById(R.id.changePassword).performClick();
        assertEquals("Please enter old password", ((EditText) change.findViewById(R.id.oldPassword)).getError().toString());
        assertEquals("Please enter new password", ((EditText) change.findViewById(R.id.newPassword)).getError().toString());
        assertEquals("New password and confirm password should be same",
                ((EditText) change.findViewById(R.id.confirmNewPassword)).getError().toString());
        // With a valid form, the wrong old password is caught by the server instead.
        fill(change, R.id.oldPassword, "not-it");
        fill(change, R.id.newPassword, "abc12345");
        fill(change, R.id.confirmNewPassword, "abc12345");
        change.findViewById(R.id.changePassword).performClick();
        waitForToast("The old password is incorrect.");
    }

    @Test
    public void facebookSignInMakesTheAccountAndSignsIn() throws Exception {
        String email = "fb" + fresh() + "@example.com";
        // configure sets the id, name and email that the Facebook sign-in reports. The tests then
        // check that a new account is made from them and signed in.
        FacebookSignIn.configure("fb-" + email, "Fay Book", email);
        signInScreen().findViewById(R.id.loginViaFbSignIn).performClick();
        App_Manager session = new App_Manager(started(MenuActivity.class));
        assertEquals("Fay Book", session.getName());
        assertEquals(email, session.getEmail());

        // A null email makes the Facebook path stop with a toast; here it is reached from the
        // sign-up screen.
        FacebookSignIn.configure("fb-2", "No Mail", null);
        home().findViewById(R.id.signUp).performClick();
        started(SignUpActivity.class).findViewById(R.id.loginViaFbSignIn).performClick();
        waitForToast("Facebook did not share an e-mail address.");
    }
}
