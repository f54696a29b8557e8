/*
 * Robolectric tests for the My Account screen, opened the way the drawer in MenuActivity opens it.
 * Each test signs in, calls open() to get a screen whose details and interests have arrived, then
 * types into fields, clicks buttons and checks toasts, stored App_Manager values or the intent
 * that was started. The profile, interests and photo tests call open() a second time after saving,
 * so they prove the change was persisted and not just left in the views. The helpers share no
 * state and work only on the activity passed to them.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivex.egratify.R;
import com.ixmevan.AppTest;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class MyAccountActivityTest extends AppTest {

    /** My Account as the drawer opens it, once its details and interests have come. */
    static MyAccountActivity open() throws Exception {
        // Clicking the drawer row found by the position of myAccount in activityArr means the
        // screen starts with the same intent the drawer really sends. That intent is then taken
        // from the shadow and used to build the screen.
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null,
                Arrays.asList(IActivity.activityArr).indexOf(IActivity.myAccount), 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        final MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class, next).setup().get();
        // The email field and the interest adapter are both filled later, so this polls until both
        // are set; reading the fields earlier would find them empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.email).length() > 0 && activity.interestList.getAdapter() != null;
            }
        });
        return activity;
    }

    static String text(MyAccountActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static void type(MyAccountActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks save, then polls until the latest toast equals the expected text. It is used for
     * outcomes that arrive later, unlike the blank-name and bad-email checks, whose toast is
     * already there when the click returns.
     */
    static void saveAndWaitFor(MyAccountActivity activity, final String toast) throws Exception {
        activity.findViewById(R.id.saveProfile).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(toastText());
            }
        });
    }

    @Test
    public void profileShowsAndSavesTheDetails() throws Exception {
        // signInNewAccount returns the email of a fresh account, so renaming it here leaves the
        // shared EMAIL account untouched for the other tests.
        String email = signInNewAccount();
        MyAccountActivity activity = open();
        assertEquals("Test Person", text(activity, R.id.fullName));
        assertEquals(email, text(activity, R.id.email));
        String newEmail = "new-" + email;
        type(activity, R.id.fullName, "Bea Lindqvist");
        type(activity, R.id.email, newEmail);
        type(activity, R.id.mobileNumber, "5550199");
        type(activity, R.id.dob, "1990-05-17");
        saveAndWaitFor(activity, "Saved successfully");
        // A new App_Manager reads the stored values, showing that a successful save also updates
        // what the app keeps locally.
        App_Manager stored = new App_Manager(activity);
        assertEquals("Bea Lindqvist", stored.getName());
        assertEquals(newEmail, stored.getEmail());

        // A second screen loads the details again, so all four fields must come back with the new
        // values.
        MyAccountActivity again = open();
        assertEquals("Bea Lindqvist", text(again, R.id.fullName));
        assertEquals(newEmail, text(again, R.id.email));
        assertEquals("5550199", text(again, R.id.mobileNumber));
        assertEquals("1990-05-17", text(again, R.id.dob));
        // Signs in with the changed email and NEW_PASSWORD from AppTest, using the account under
        // its new address.
        signIn(newEmail, NEW_PASSWORD);
    }

    @Test
    public void profileRefusesBadInputAndLinksToChangePassword() throws Exception {
        signIn(EMAIL, PASSWORD);
        MyAccountActivity activity = open();
        // A blank name and then an email with nothing after the @ are each refused, with the toast
        // read at once and no wait.
        type(activity, R.id.fullName, "  ");
        activity.findViewById(R.id.saveProfile).performClick();
        assertEquals("Please enter your name", toastText());
        type(activity, R.id.fullName, "Ada");
        type(activity, R.id.email, "ada@");
        activity.findViewById(R.id.saveProfile).performClick();
        assertEquals("Please enter a valid email", toastText());

        type(activity, R.id.email, EMAIL);
        type(activity, R.id.dob, "17/05/1990");
        // A date in the wrong order and a date far in the future are each refused with their own
        // message, so a valid email alone does not let the save through.
        saveAndWaitFor(activity, "Enter the date of birth as yyyy-mm-dd.");
        type(activity, R.id.dob, "2990-01-01");
        saveAndWaitFor(activity, "The date of birth can't be in the future.");

        // The second account tries to take EMAIL, which the account signed in at the start of this
        // test already holds, so the save must report the clash.
        signInNewAccount();
        MyAccountActivity other = open();
        type(other, R.id.email, EMAIL);
        saveAndWaitFor(other, "An account already exists for " + EMAIL + ".");

        other.findViewById(R.id.changePassword).performClick();
        assertEquals(ChangePassword.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interestsToggleSaveAndShowAsSaved() throws Exception {
        signInNewAccount();
        final MyAccountActivity activity = open();
        ListView list = activity.interestList;
        // The list holds five interests, and the save button stays hidden until one is changed.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.saveInterests.getVisibility());
        // Row 1 is built fresh with no view to reuse, and its checkbox must read Books before it
        // is toggled.
        CheckBox books = list.getAdapter().getView(1, null, list).findViewById(R.id.chkInterest);
        assertEquals("Books", books.getText().toString());
        books.performClick();
        assertEquals(View.VISIBLE, activity.saveInterests.getVisibility());
        activity.saveInterests.performClick();
        // The save button hiding again marks the save as finished, so the toast is checked only
        // after that.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.saveInterests.getVisibility() == View.GONE;
            }
        });
        assertEquals("Your interests have been saved.", toastText());

        ListView again = open().interestList;
        // On the reopened screen only the toggled row 1 is checked and row 0 is not, so just that
        // one interest was saved.
        assertTrue(((CheckBox) again.getAdapter().getView(1, null, again).findViewById(R.id.chkInterest)).isChecked());
        assertFalse(((CheckBox) again.getAdapter().getView(0, null, again).findViewById(R.id.chkInterest)).isChecked());
    }

    @Test
    public void photoIsPickedUploadedAndShownNextTime() throws Exception {
        signInNewAccount();
        // FakeMedia stands in for the media store, and the output stream registered for image 1
        // writes into its file. The camera and storage permissions are granted first, so the
        // camera path is not held up by a permission request.
        Robolectric.setupContentProvider(ContactsRemindersTest.FakeMedia.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                new FileOutputStream(ContactsRemindersTest.FakeMedia.file));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAccountActivity activity = open();
        activity.profileImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        // Each receiveResult answers the next intent started for a result, in order. The first
        // gets RESULT_OK with no data, and the second gets a 6 by 4 bitmap under "data", so a
        // width of 6 ties the shown picture to that bitmap.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(6, ((BitmapDrawable) activity.profileImage.getDrawable()).getBitmap().getWidth());
        // The upload ends with the same toast as a profile save.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Saved successfully".equals(toastText());
            }
        });

        // On reopening, the picture arrives through a network load, so each poll idles the main
        // looper before checking that a bitmap 6 wide is shown.
        final MyAccountActivity again = open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso hands results over in 200 ms batches
                return again.profileImage.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) again.profileImage.getDrawable()).getBitmap().getWidth() == 6;
            }
        });
    }
}
