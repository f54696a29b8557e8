/*
 * Covers the contact and reminder screens: the search tabs with paging, the contact list and form,
 * a contact's reminders and places, the add-reminder popup, and picking a phone contact or an
 * image. Test data goes straight to the services through call, contact and reminder as the
 * signed-in account. The screens are then opened from the drawer or from an intent and checked
 * against what they show and what the services return afterwards. FakeContacts and FakeMedia
 * answer the content queries these screens make, and Picker keeps the image PermissionActivity
 * hands back.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.ixmevan.AppTest;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CDNObject;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.CropperCustomizationDetail;
import com.ixmevan.details.ImageDetail;
import com.ixmevan.details.PlacesOfInterest;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.Reminders;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CalendarHelper;
import com.ixmevan.utils.KeyGen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactsRemindersTest extends AppTest {

    /** A place of interest with the contact it belongs to, as kInterestSavePlaceClient takes it. */
    static class ContactPlace extends PlacesOfInterest {
        /**
         * Carries the contact id next to the place's own fields; set it before calling
         * kInterestSavePlaceClient.
         */
        String clientId;
    }

    /** Calls the service with the detail, as the signed-in account. */
    static List<? extends Detail> call(ResellerDelegate service, Detail detail) {
        // Reads the auth token on each call, so a token changed in the session applies to every
        // later call.
        return new APIFactory().runAPI(service, detail,
                KeyGen.getHeaders(new App_Manager(RuntimeEnvironment.getApplication()).getAuthtoken()));
    }

    static ClientDetail contact(String firstName) {
        ClientDetail c = new ClientDetail();
        c.setFirstName(firstName);
        c.setLastName("Test");
        // Insert mode makes the add service create the contact; the returned detail carries the
        // new id that the tests pass to reminders and views.
        c.setInsertMode(true);
        return (ClientDetail) call(ResellerDelegate.kAddContact, c).get(0);
    }

    static Reminders reminder(String clientId, String type, String date) {
        Reminders r = new Reminders();
        r.setClientId(clientId);
        // The type code goes in the reminder id field. In these tests 1 shows as Birthday, 2 as
        // Anniversary and 3 as Graduation.
        r.setReminderId(type);
        r.setReminderDate(date);
        return (Reminders) call(ResellerDelegate.kReminderSave, r).get(0);
    }

    /** The contacts (no id) or the contact with that id, as the services give them. */
    static List<? extends Detail> contacts(String id) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        // The view service takes the id as a form parameter, hence the form-encoded content type.
        // Without an id no parameter is sent and the list service is called instead.
        if (id != null) {
            params.put("id", id);
        }
        return new APIFactory().runAPI(id == null ? ResellerDelegate.kContactList : ResellerDelegate.kContactView, new ClientDetail(),
                params, KeyGen.getHeaders(new App_Manager(RuntimeEnvironment.getApplication()).getAuthtoken(), "application/x-www-form-urlencoded"));
    }

    static ClientDetail view(String id) throws Exception {
        // Throws if the service returns nothing for the id.
        return (ClientDetail) contacts(id).get(0);
    }

    /** The screen the drawer row opens, built from the drawer's intent. */
    static <T extends Activity> T fromDrawer(IActivity row, Class<T> type) {
        // A fresh home screen each time. The drawer position clicked is the row's index in
        // IActivity.activityArr, so reordering that array changes which screen opens.
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, Arrays.asList(IActivity.activityArr).indexOf(row), 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails at once if the drawer opened another screen than the type asked for.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void waitRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Counts rows without footers, since a paging list may carry a loading footer.
                // Only the exact count ends the wait, so a list that overshoots the target never
                // matches.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toastText());
            }
        });
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Answers the latest confirmation dialog with Yes. */
    static void confirm() {
        // Only the latest dialog is used, so the confirmation must be the last one opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
    }

    @Test
    public void searchTabsPageContactsListRemindersAndOfferToAddWhenEmpty() throws Exception {
        signInNewAccount();
        final SearchTabActivity search = fromDrawer(IActivity.search, SearchTabActivity.class);
        // The empty layout becoming visible shows that the contacts tab finished its first load
        // with nothing.
        final View empty = search.findViewById(R.id.emptyLayout);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("No contacts yet", ((TextView) search.findViewById(R.id.titleTextView)).getText().toString());
        // The empty state's left button opens the add-contact form.
        search.findViewById(R.id.emptyLeftButton).performClick();
        assertEquals(AddContactActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Eleven contacts in all: one more than the first page of ten, with the first named to
        // sort ahead of the rest.
        String first = contact("Ann").getId();
        for (int i = 1; i < 11; i++) {
            contact("Zed" + i);
        }
        reminder(first, "2", "2030-06-01T00:00:00");
        search.findViewById(R.id.contactButton).performClick();
        ListView contacts = search.findViewById(R.id.lstSearchContactList);
        waitRows(contacts, 10);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Ann Test", text(row(contacts, 0), R.id.txtName));
        // The scroll listener is read from the list's private field so paging can be driven
        // without real scrolling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(contacts, "mOnScrollListener");
        scroll.onScrollStateChanged(contacts, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 5 plus 6 visible reaches the total of 11, the end of the list, after a
        // touch scroll.
        scroll.onScroll(contacts, 5, 6, 11);
        // the tab changes while the next page loads: the late page lands nowhere
        search.findViewById(R.id.remindersButton).performClick();
        ListView reminders = search.findViewById(R.id.lstSearchReminderList);
        waitRows(reminders, 1);
        // pageNumber has moved to 2, yet contacts still shows ten rows, so the page that came back
        // after the tab changed was not added.
        assertEquals(2, search.pageNumber);
        assertEquals(10, contacts.getAdapter().getCount() - contacts.getFooterViewsCount());
        search.findViewById(R.id.contactButton).performClick();
        waitRows(contacts, 10);
        // Back on contacts, the same scroll loads the second page as the eleventh row.
        scroll.onScrollStateChanged(contacts, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(contacts, 5, 6, 11);
        waitRows(contacts, 11);

        // the location tab, typed in before its cities have loaded
        search.findViewById(R.id.locationButton).performClick();
        ((EditText) search.findViewById(R.id.locationSearchEdit)).setText("pun");
        // Text typed before the cities load must not stop the location adapter from being set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.listAdapter != null;
            }
        });

        search.findViewById(R.id.remindersButton).performClick();
        waitRows(reminders, 1);
        View row = row(reminders, 0);
        assertEquals("Ann Test", text(row, R.id.txtName));
        assertEquals("Anniversary", text(row, R.id.txtEvent));
        // Reminder rows show a two-digit day, short month and year.
        assertEquals("01 Jun, 2030", text(row, R.id.txtDOB));
        // The gift button starts city selection with the reminder and the isReminderDetail flag,
        // the same extras BuyGiftTest hands to the personalize screen.
        row.findViewById(R.id.giftButton).performClick();
        Intent gift = shadowOf(search).getNextStartedActivity();
        assertEquals(CitySubCityActivity.class.getName(), gift.getComponent().getClassName());
        assertTrue(gift.getBooleanExtra("isReminderDetail", false));
        assertEquals("Anniversary", ((ReminderDetail) gift.getSerializableExtra("reminderDetail")).getReminderName());
    }

    @Test
    public void myContactsListsThemAndOpensOneOrAnEmptyForm() throws Exception {
        signInNewAccount();
        ClientDetail ann = contact("Ann");
        ClientDetail bob = new ClientDetail();
        bob.setFirstName("Bob");
        bob.setLastName("Test");
        // Only the second contact has a DOB, so its row shows it month first while the first row's
        // DOB text is empty.
        bob.setDOB("1985-03-04T00:00:00");
        bob.setInsertMode(true);
        call(ResellerDelegate.kAddContact, bob);
        ContactListActivity activity = fromDrawer(IActivity.myContacts, ContactListActivity.class);
        ListView list = activity.findViewById(R.id.list);
        waitRows(list, 2);
        assertEquals("Ann Test", text(row(list, 0), R.id.txtName));
        assertEquals("", text(row(list, 0), R.id.txtDOB));
        assertEquals("Bob Test", text(row(list, 1), R.id.txtName));
        assertEquals("DOB: 03/04/1985", text(row(list, 1), R.id.txtDOB));
        // A row opens the form with that contact's id; the add button opens it with no id extra.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ann.getId(), next.getStringExtra("id"));
        activity.findViewById(R.id.addButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void addContactChecksTheFormThenInsertsAndUpdates() throws Exception {
        signInNewAccount();
        final AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // Checks run in order: a blank first name is refused before the e-mail is looked at.
        activity.findViewById(R.id.saveContact).performClick();
        assertEquals("First name can't be blank", toastText());
        ((EditText) activity.findViewById(R.id.firstName)).setText("Grace");
        ((EditText) activity.findViewById(R.id.email)).setText("grace@");
        activity.findViewById(R.id.saveContact).performClick();
        assertEquals("Please enter a valid email address", toastText());

        ((EditText) activity.findViewById(R.id.email)).setText("grace@example.com");
        activity.findViewById(R.id.txtDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December; the service then stores midnight
        // of that day.
        picker.updateDate(1990, 11, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date update before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dec 09, 1990", ((TextView) activity.findViewById(R.id.txtDOB)).getText().toString());
        activity.findViewById(R.id.saveContact).performClick();
        waitToast("Saved successfully");
        // After the insert the form turns read-only and shows the edit button, and the new id is
        // kept in activity.id.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.editContact).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(!activity.findViewById(R.id.firstName).isEnabled());
        ClientDetail saved = view(activity.id);
        assertEquals("1990-12-09T00:00:00", saved.getDOB());
        assertEquals("grace@example.com", saved.getEmail());

        // Edit re-enables the form; the second save updates the same contact, so the list still
        // holds one.
        activity.findViewById(R.id.editContact).performClick();
        ((EditText) activity.findViewById(R.id.lastName)).setText("Hopper");
        activity.findViewById(R.id.saveContact).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Hopper".equals(view(activity.id).getLastName());
            }
        });
        assertEquals(1, contacts(null).size());
    }

    @Test
    public void contactShowsItsRemindersAndPlacesTogglesAndDeletesThem() throws Exception {
        signInNewAccount();
        final ClientDetail ann = contact("Ann");
        // Two reminders and a place are saved directly, giving the form opened with the id data to
        // load.
        reminder(ann.getId(), "1", "2030-03-04T00:00:00");
        reminder(ann.getId(), "3", "2031-05-06T00:00:00");
        ContactPlace place = new ContactPlace();
        place.clientId = ann.getId();
        place.setPlaceName("Golden Gate Coffee");
        place.setCity("San Francisco");
        place.setCountry("United States");
        call(ResellerDelegate.kInterestSavePlaceClient, place);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class).putExtra("id", ann.getId());
        final AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();
        final ListView reminders = activity.findViewById(R.id.lstReminders);
        final ListView places = activity.findViewById(R.id.lstPlaces);
        waitRows(reminders, 2);
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.firstName)).getText().toString());
        // The type 1 reminder, with the earlier date, is the first row.
        assertEquals("Birthday", text(row(reminders, 0), R.id.txtEvent));
        assertEquals("Mar 04, 2030", text(row(reminders, 0), R.id.txtDate));
        assertEquals("San Francisco, United States", text(row(places, 0), R.id.txtAddress));

        // Without edit mode the cancel icon changes the reminder's flags after a Yes, and the
        // service returns the flags asserted below.
        row(reminders, 0).findViewById(R.id.imgCancel).performClick();
        confirm();
        waitToast("Saved successfully");
        assertEquals("0000000000", view(ann.getId()).getReminders().get(0).getFlags());
        // a save the server refuses (the session has ended) puts the flag back
        App_Manager session = new App_Manager(RuntimeEnvironment.getApplication());
        String token = session.getAuthtoken();
        // Any token the server rejects makes the next save fail with the sign-in message. The real
        // token must come back before view is called, since call and view send whatever token is
        // stored.
        session.setAuthtoken("ended");
        row(reminders, 0).findViewById(R.id.imgCancel).performClick();
        confirm();
        waitToast("Please sign in to continue.");
        session.setAuthtoken(token);
        // getCreatedFromResId names the drawable the icon's background was built from.
        assertEquals(R.drawable.contact_reminders_gray, shadowOf(row(reminders, 0).findViewById(R.id.imgCancel).getBackground()).getCreatedFromResId());

        // In edit mode the cancel icons delete: the place, then the second reminder, each after a
        // Yes.
        activity.findViewById(R.id.editContact).performClick();
        row(places, 0).findViewById(R.id.imgCancel).performClick();
        confirm();
        waitRows(places, 0);
        row(reminders, 1).findViewById(R.id.imgCancel).performClick();
        confirm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both must hold: one reminder left on the server and one row in the list.
                return view(ann.getId()).getReminders().size() == 1 && reminders.getAdapter().getCount() == 1;
            }
        });
        assertEquals(0, view(ann.getId()).getPlacesOfInterest().size());

        // opened offline, the popup gets no reminder types: back online, done asks for one
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the popup open as offline; the network is back before done
        // is pressed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.addReminder).performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        pickDate(activity, offline);
        // A date has been picked, but the type spinner stayed empty from the offline open, so done
        // is refused on the type.
        offline.findViewById(R.id.done).performClick();
        assertEquals("Reminder type can't be blank", toastText());
        offline.dismiss();

        // Opened from the contact form, the popup has the contact's name filled in, with its id as
        // the tag.
        activity.findViewById(R.id.addReminder).performClick();
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.txtName);
        assertEquals("Ann Test", name.getText().toString());
        assertEquals(ann.getId(), name.getTag());
    }

    /** The phone's contacts: one, Grace Hopper, with a number, an e-mail and, when set, a photo. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Shared by every instance and by the tests: null means the contact has no photo, and it
         * must be set before the pick it should affect.
         */
        static byte[] photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Chooses columns by URI path. A photo path gives the data15 blob, a contacts path
            // gives id, has-phone flag and name, and any other path gives one data1 value: a phone
            // number if the path mentions phones, else an e-mail.
            String path = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(path.endsWith("/photo") ? new String[] {"data15"}
                    : path.startsWith("/contacts") ? new String[] {"_id", "has_phone_number", "display_name"} : new String[] {"data1"});
            if (path.endsWith("/photo")) {
                cursor.addRow(new Object[] {photo});
            } else if (path.startsWith("/contacts")) {
                // Always the one contact, id 1, with a phone number.
                cursor.addRow(new Object[] {"1", "1", "Grace Hopper"});
            } else {
                cursor.addRow(new Object[] {path.contains("phones") ? "(415) 555-0123" : "grace@example.com"});
            }
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are accepted and ignored.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media store: an inserted image goes to one file, which a query names as its path. */
    public static class FakeMedia extends FakeContacts {
        /**
         * A fixed file under external storage; the camera test also registers it as the output
         * stream of the inserted image.
         */
        static File file = new File(Environment.getExternalStorageDirectory(), "picked.jpg");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns that file's path in the DATA column, whatever URI it is given.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers every insert with id 1 under the given URI, the same URI the camera test
            // registers an output stream for.
            return Uri.withAppendedPath(uri, "1");
        }
    }

    /** All views of that type below root, in order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth first, each parent before its children, so indexes follow layout order.
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Opens the calendar from the popup's date field, taps a day of this month and OK. */
    static void pickDate(AddAnEventActivity activity, Dialog popup) {
        popup.findViewById(R.id.txtDate).performClick();
        // Idling runs the posted showing of the calendar fragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View calendar = activity.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT").getView();
        // Taps grid position 15 of the first grid found, then the last button found, which this
        // helper treats as OK.
        views(calendar, GridView.class).get(0).performItemClick(null, 15, 0);
        List<Button> buttons = views(calendar, Button.class);
        buttons.get(buttons.size() - 1).performClick();
    }

    /** Taps the popup's contact field and the given source in the choice dialog. */
    static void chooseContactFrom(Dialog popup, int source) {
        popup.findViewById(R.id.txtName).performClick();
        // The choice dialog the name field opens is now the latest, so the source button is looked
        // up there.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    @Test
    public void popupTakesTypeDateAndAppContactThenSavesAndTheRemindersTabReloads() throws Exception {
        signInNewAccount();
        final ClientDetail ann = contact("Ann");
        // Bob, with a birthday and a photo (a picture put where the stand-in keeps uploads)
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty("egratify.s3.endpoint") + "/example-uploads/tempimages/bob.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(new URL(ResellerDelegate.host_lifeline + "images/mer-101.png").openStream().readAllBytes());
        assertEquals(200, put.getResponseCode());
        ClientDetail bob = new ClientDetail();
        bob.setFirstName("Bob");
        bob.setDOB("1985-03-04T00:00:00");
        bob.setInsertMode(true);
        bob.setImageDetail(new ImageDetail());
        bob.getImageDetail().setCdnObject(new CDNObject());
        // The temp key names the uploaded file, so the saved contact gets a photo.
        bob.getImageDetail().getCdnObject().setTempKey("bob.png");
        call(ResellerDelegate.kAddContact, bob);
        SearchTabActivity search = fromDrawer(IActivity.search, SearchTabActivity.class);
        search.findViewById(R.id.remindersButton).performClick();
        final Button create = search.findViewById(R.id.emptyLeftButton);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With no reminders, the empty layout's left button offers to create one.
                return create.isShown() && "CREATE REMINDERS".equals(create.getText().toString());
            }
        });
        create.performClick();
        final Dialog popup = ShadowDialog.getLatestDialog();
        final Spinner types = popup.findViewById(R.id.spnReminder);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The spinner must hold four reminder types before done is tried.
                return types.getAdapter() != null && types.getAdapter().getCount() == 4;
            }
        });
        // Done checks the date first, then the contact name.
        popup.findViewById(R.id.done).performClick();
        assertEquals("Date can't be blank", toastText());
        pickDate(search, popup);
        final TextView date = popup.findViewById(R.id.txtDate), name = popup.findViewById(R.id.txtName);
        // The picked date shows as a short month, two-digit day and four-digit year.
        assertTrue(date.getText().toString().matches("[A-Z][a-z]{2} \\d\\d, \\d{4}"));
        popup.findViewById(R.id.done).performClick();
        assertEquals("Contact name can't be blank", toastText());

        // In this choice dialog the camera button lists the app's contacts, while the phone test
        // below uses the gallery button for the phone's.
        chooseContactFrom(popup, R.id.cameraButton);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.lstContact) != null;
            }
        });
        ListView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.lstContact);
        // Ann bound into Bob's row, as a recycled row is, shows neither his birthday nor his photo
        View recycled = rowWithPicture(contacts.getAdapter(), 1, contacts, R.id.imgProfile);
        assertEquals("DOB: 03/04/1985", text(recycled, R.id.txtDOB));
        // Binding the first contact into the second contact's view must clear the DOB text and
        // reset the picture to the default drawable.
        contacts.getAdapter().getView(0, recycled, contacts);
        assertEquals("", text(recycled, R.id.txtDOB));
        assertEquals(R.drawable.default_profile, picture(recycled, R.id.imgProfile));
        contacts.performItemClick(null, 0, 0);
        assertEquals("Ann Test", name.getText().toString());
        // Selection 1 is the type the reminders tab then shows as Anniversary.
        types.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.done).performClick();
        ListView reminders = search.findViewById(R.id.lstSearchReminderList);
        waitRows(reminders, 1);
        assertEquals("Anniversary", text(row(reminders, 0), R.id.txtEvent));
        // getUIDate of the stored date must equal the text the popup showed, so storing and
        // showing agree.
        assertEquals(date.getText().toString(), CalendarHelper.getUIDate(view(ann.getId()).getReminders().get(0).getReminderDate()));
    }

    @Test
    public void remindersListsThemByDateAndReloadsWhenOneIsAdded() throws Exception {
        signInNewAccount();
        ClientDetail ann = contact("Ann");
        // Saved out of date order; the later save with the earlier date is listed first.
        reminder(ann.getId(), "1", "2031-01-02T00:00:00");
        reminder(ann.getId(), "2", "2030-01-02T00:00:00");
        RemindersActivity activity = fromDrawer(IActivity.reminders, RemindersActivity.class);
        ListView list = activity.findViewById(R.id.list);
        waitRows(list, 2);
        assertEquals("Anniversary", text(row(list, 0), R.id.txtEvent));
        activity.findViewById(R.id.addButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A reminder added outside the screen appears only after notifyMe, and being the earliest
        // it sorts first.
        reminder(ann.getId(), "3", "2029-01-02T00:00:00");
        activity.notifyMe(null);
        waitRows(list, 3);
        assertEquals("Graduation", text(row(list, 0), R.id.txtEvent));
    }

    @Test
    public void phoneContactIsAskedForThenSavedWithItsPhotoUploadedWhenAllowed() throws Exception {
        signInNewAccount();
        // The provider answers the contacts authority, so the pick result resolves to its one
        // contact; there is no photo at first.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        FakeContacts.photo = null;
        final RemindersActivity activity = fromDrawer(IActivity.reminders, RemindersActivity.class);
        activity.findViewById(R.id.addButton).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        final TextView name = popup.findViewById(R.id.txtName);
        chooseContactFrom(popup, R.id.galleryButton);
        // Choosing the phone source asks only for READ_CONTACTS before the picker.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Granting is not enough: the result callback is called by hand, and only then is the pick
        // intent started.
        activity.onRequestPermissionsResult(PermissionActivity.REQUEST_READ_CONTACTS, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        Uri grace = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(grace));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getTag() != null;
            }
        });
        // The name comes with a trailing space, and the tag holds the saved contact's id; the
        // number is stored with its punctuation and spaces removed.
        assertEquals("Grace Hopper ", name.getText().toString());
        ClientDetail saved = view((String) name.getTag());
        assertEquals("4155550123", saved.getMobileNumber());
        assertEquals("grace@example.com", saved.getEmail());
        assertNull(saved.getImageDetail());

        // With a photo and the camera and storage permissions granted, the second pick starts the
        // picker without a permission step.
        FakeContacts.photo = new byte[] {1, 2, 3, 4, 5};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first saved contact's id; a different tag means a second contact was saved.
        final Object first = name.getTag();
        chooseContactFrom(popup, R.id.galleryButton);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(grace));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !first.equals(name.getTag());
            }
        });
        String image = view((String) name.getTag()).getImageDetail().getImgPath();
        // The saved image path must serve exactly the photo's five bytes.
        assertEquals(Arrays.toString(FakeContacts.photo), Arrays.toString(new URL(image).openStream().readAllBytes()));
    }

    /** A screen on PermissionActivity that keeps the picked image. */
    public static class Picker extends PermissionActivity {
        /**
         * Set by selectedImage so the test can inspect the result.
         */
        Bitmap picked;
        String path;

        @Override
        public void selectedImage(Bitmap bitmap, String realPath, String imageName) {
            picked = bitmap;
            path = realPath;
        }
    }

    @Test
    public void imageIsPickedWithTheCameraAfterThePermissionsAndCropped() throws Exception {
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        // Writes to the media URI with id 1 go to FakeMedia.file, the URI FakeMedia.insert
        // returns.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new FileOutputStream(FakeMedia.file));
        ActivityController<Picker> controller = Robolectric.buildActivity(Picker.class).setup();
        Picker activity = controller.get();
        CropperCustomizationDetail square = new CropperCustomizationDetail();
        // outputX 100 should carry into the crop intent.
        square.setOutputX(100);
        activity.selectImage(square);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // Request code 1 with three grants; the first permission asked for is CAMERA.
        activity.onRequestPermissionsResult(1, asked, new int[] {0, 0, 0});
        assertEquals("Permission granted.", toastText());
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture target is a content URI, not a file path.
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // the screen is recreated while the camera is in front
        controller.recreate();
        activity = controller.get();
        // The result goes to the recreated instance, and the crop that follows shows the capture
        // target was kept across recreation.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Crop gets a content URI ending in file.jpg, with outputX copied over.
        assertEquals("file.jpg", crop.getData().getLastPathSegment());
        assertEquals("content", crop.getData().getScheme());
        assertEquals(100, crop.getIntExtra("outputX", 0));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        // A 6 by 4 bitmap comes back. The kept path is the media file, and decoding it gives width
        // 6, so the cropped bitmap was written there.
        assertEquals(6, activity.picked.getWidth());
        assertEquals(FakeMedia.file.getPath(), activity.path);
        assertEquals(6, BitmapFactory.decodeFile(activity.path).getWidth());

        // from the gallery, the picked file goes to the crop app as a content URI
        activity.selectImage(square);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery result names media item 1, which FakeMedia's query resolves to picked.jpg;
        // the crop then gets a content URI ending in that name.
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picked);
        crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("content", crop.getData().getScheme());
        assertEquals("picked.jpg", crop.getData().getLastPathSegment());
        // without an app to crop with, the person is told
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent nothing resolves fails, so the crop
        // cannot start and a toast is shown instead.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picked);
        assertEquals("No app to crop the image was found.", toastText());
    }
}
