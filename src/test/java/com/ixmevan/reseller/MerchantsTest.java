/*
 * Exercises the merchant screens against the backing service. It covers the merchant page and its
 * offers, favourite and wish-list toggles (including the signed-out path through sign-in), the
 * Send A Gift country and city picker carrying a reminder, paged merchant lists for a city and for
 * a search, and places near the user sorted by distance. The static helpers build activities, read
 * started intents and text views, and poll with AppTest's waitFor until background loads settle.
 * merchantPage calls the search service directly to build the intent that opens a merchant page.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.ixmevan.AppTest;
import com.ixmevan.adapters.RemindersActivityListAdapter;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.v2.CountryDetailV2;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class MerchantsTest extends AppTest {

    /**
     * The Robolectric application serves as the context for intents and App_Manager in every test.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Robolectric removes the intent it returns, so repeated calls walk through the started
     * intents and give null once none are left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The lookup starts from the decor view, so an id anywhere in the window, header included, is
     * found.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The screen's list once it holds that many rows. */
    static ListView rows(Activity activity, final int count) throws Exception {
        // Pages load in the background, so the adapter may be missing or hold fewer rows at first.
        final ListView list = activity.findViewById(R.id.merchantList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row that is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toastText());
            }
        });
    }

    /** The merchant page as search results and merchant lists open it, with the merchant found by the search service. */
    @SuppressWarnings("unchecked")
    static Intent merchantPage(String name) throws Exception {
        // The search runs synchronously with a form-encoded header set and no token. The name must
        // match at least one merchant, or get(0) throws.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("searchString", name);
        ArrayList<Detail> found = (ArrayList<Detail>) new APIFactory().runAPI(ResellerDelegate.kSearchService,
                new GiftCardDetail(), params, KeyGen.getHeaders(null, "application/x-www-form-urlencoded"));
        // The first search result is cast to GiftCardDetail, as search results and lists pass it
        // to the page.
        return new Intent(app(), MerchantInfoActivity.class).putExtra("giftCardDetail", (GiftCardDetail) found.get(0));
    }

    static MerchantInfoActivity loaded(Intent intent) throws Exception {
        final MerchantInfoActivity page = open(MerchantInfoActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The header stays empty until the merchant's detail has come back from the
                // server, so a non-empty title means the page is loaded.
                return text(page, R.id.titleHeader).length() > 0;
            }
        });
        return page;
    }

    static int icon(ImageButton button) {
        // getCreatedFromResId gives the drawable resource an image was built from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static void waitForIcon(final ImageButton button, final int drawable) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return icon(button) == drawable;
            }
        });
    }

    @Test
    public void merchantPageShowsTheMerchantAndItsOffers() throws Exception {
        MerchantInfoActivity page = loaded(merchantPage("Golden Gate"));
        // The heading shows the merchant name in upper case, while the offers screen shows it as
        // stored.
        assertEquals("GOLDEN GATE COFFEE", text(page, R.id.titleHeader));
        assertEquals("Food & Drink", text(page, R.id.merchantInfoCategory));
        assertEquals("+1-4155550101", text(page, R.id.merchaInfoPhone));
        assertEquals("120 Market Street San Francisco , California , United States", text(page, R.id.merchantInfoLocation));
        assertEquals("Small-batch roasts and fresh pastries by the bay.", text(page, R.id.merchantInfoDescription));
        // Signed out, neither mark is set, so both icons are the plain outlines.
        assertEquals(R.drawable.heart_transparent, icon(page.fav));
        assertEquals(R.drawable.star_transparent, icon(page.wish));
        assertEquals(View.VISIBLE, page.offersButton.getVisibility());
        // The button text carries the merchant's offer count.
        assertEquals("2 Offers", page.offersButton.getText().toString());

        page.offersButton.performClick();
        MerchantPromoListActivity offers = open(MerchantPromoListActivity.class, next(page));
        assertEquals("Golden Gate Coffee", text(offers, R.id.titleHeader));
        ListView list = rows(offers, 2);
        // A discount offer shows its card value and price with two decimals. A free offer shows
        // FREE in place of an amount.
        View discount = row(list, 0), free = row(list, 1);
        assertEquals("$50 card for $40", text(discount, R.id.merchatName));
        assertEquals("$50.00", text(discount, R.id.freeOrMaxAmount));
        assertEquals("$40.00", text(discount, R.id.freeOrMinAmount));
        assertEquals("Offer valid until", text(discount, R.id.merchantCategory));
        assertEquals("Free pastry with any coffee", text(free, R.id.merchatName));
        assertEquals("FREE", text(free, R.id.freeOrMaxAmount));
    }

    @Test
    public void merchantWithoutOffersGetsAMessage() throws Exception {
        // The offers screen is opened directly with a merchant id, a city and an empty category.
        // No offers comes back as a toast naming the merchant.
        open(MerchantPromoListActivity.class, new Intent(app(), MerchantPromoListActivity.class)
                .putExtra("merchantId", "103").putExtra("city", "Los Angeles").putExtra("categoryId", ""));
        waitForToast("No offers from Sunset Spa right now.");
    }

    @Test
    public void favouriteAndWishListToggleWhenSignedIn() throws Exception {
        signInNewAccount();
        Intent intent = merchantPage("Bay Books");
        // taps before the merchant's detail has come do nothing
        final CountDownLatch hold = new CountDownLatch(1);
        // This runnable holds AsyncTask's serial executor until the latch opens, so the merchant
        // detail load queued behind it cannot finish during the taps. countDown in finally
        // releases it even if a click throws.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                }
            }
        });
        MerchantInfoActivity early = open(MerchantInfoActivity.class, intent);
        try {
            early.fav.performClick();
            early.wish.performClick();
            early.findViewById(R.id.buyGift).performClick();
        } finally {
            hold.countDown();
        }
        // With the detail not yet loaded, none of the three taps started a screen.
        assertNull(next(early));
        // A second page is opened and waited on, so its taps act on a loaded merchant.
        MerchantInfoActivity page = loaded(intent);
        page.fav.performClick();
        // The toggle goes through the server, so the test polls until the icon turns red.
        waitForIcon(page.fav, R.drawable.heart_transparent_red);
        assertEquals("Added to your favorites", toastText());
        page.wish.performClick();
        waitForIcon(page.wish, R.drawable.star_transparent_red);

        // the server keeps both marks for this person; a tap takes each off again
        MerchantInfoActivity again = loaded(intent);
        // A freshly loaded page reads both marks back from the server for this account.
        assertEquals(R.drawable.heart_transparent_red, icon(again.fav));
        assertEquals(R.drawable.star_transparent_red, icon(again.wish));
        again.fav.performClick();
        waitForIcon(again.fav, R.drawable.heart_transparent);
        assertEquals("Removed from your favorites", toastText());
        again.wish.performClick();
        waitForIcon(again.wish, R.drawable.star_transparent);
        assertEquals("Removed from your wish list", toastText());
    }

    @Test
    public void signedOutWishGoesThroughSignInAndIsDoneAfterIt() throws Exception {
        // The account exists but is not signed in, so the wish tap must go through sign-in.
        String email = newAccount();
        MerchantInfoActivity page = loaded(merchantPage("Thames"));
        page.wish.performClick();
        Intent toSignIn = next(page);
        assertEquals(MerchantInfoActivity.class.getName(), toSignIn.getStringExtra("activityClass"));
        // A wish tap records 2 in doFavOrWish, which sign-in hands back so the page can finish the
        // action.
        assertEquals(2, toSignIn.getIntExtra("doFavOrWish", 0));

        final SignInActivity signIn = open(SignInActivity.class, toSignIn);
        ((EditText) signIn.findViewById(R.id.signInEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.signInPassword)).setText(NEW_PASSWORD);
        signIn.findViewById(R.id.signIn).performClick();
        final Intent[] back = new Intent[1];
        // Each poll takes one started intent, so this keeps reading until it reaches the one that
        // returns to the merchant page.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                back[0] = next(signIn);
                return back[0] != null && MerchantInfoActivity.class.getName().equals(back[0].getComponent().getClassName());
            }
        });
        // The controller is kept so the same activity can be recreated later.
        ActivityController<MerchantInfoActivity> controller = Robolectric.buildActivity(MerchantInfoActivity.class, back[0]).setup();
        MerchantInfoActivity after = controller.get();
        waitForIcon(after.wish, R.drawable.star_transparent_red);
        assertEquals("Added to your wish list", toastText());

        // turned round, the screen does not make the wish again (which would take it off)
        controller.recreate();
        waitForIcon(controller.get().wish, R.drawable.star_transparent_red);
        // After any background calls the recreated screen started have finished, the star is still
        // red, so no second toggle ran.
        finishBackgroundCalls();
        assertEquals(R.drawable.star_transparent_red, icon(controller.get().wish));
    }

    @Test
    public void sendAGiftPicksACountryAndCityAndCarriesTheReminderOn() throws Exception {
        App_Manager manager = new App_Manager(app());
        // The stored country UID makes the picker preselect India.
        manager.setCountryUID("cty-in");
        MenuActivity reminders = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // One reminder is bound into a list row, and its gift button starts the picker carrying
        // that reminder.
        ArrayList<Detail> list = new ArrayList<Detail>();
        ReminderDetail reminder = new ReminderDetail();
        reminder.setCustomerName("Grace");
        reminder.setReminderDate("2030-05-01T00:00:00");
        list.add(reminder);
        ((Button) new RemindersActivityListAdapter(reminders, list).getView(0, null, null).findViewById(R.id.giftButton)).performClick();

        ActivityController<CitySubCityActivity> controller = Robolectric.buildActivity(CitySubCityActivity.class, next(reminders)).setup();
        final CitySubCityActivity screen = controller.get();
        // The country and city lists arrive in the background; a non-null adapter means they are
        // bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.listAdapter != null;
            }
        });
        assertEquals("Send A Gift", text(screen, R.id.titleHeader));
        assertEquals("India", ((CountryDetailV2) screen.countryListSpinner.getSelectedItem()).getName());
        // The fetched countries are cached in App_Manager, three of them here.
        assertEquals(3, manager.getCountry().size());
        assertEquals(2, screen.listAdapter.getGroupCount());
        assertTrue(screen.expListView.isGroupExpanded(1));

        ((EditText) screen.findViewById(R.id.locationSearchEdit)).setText("pun");
        // Typing filters the groups: "pun" leaves one group with a single city.
        assertEquals(1, screen.listAdapter.getGroupCount());
        assertEquals(1, screen.listAdapter.getChildrenCount(0));
        // In the flattened list the group header is at 0, so position 1 is its only city.
        screen.expListView.performItemClick(null, 1, 0);
        Intent toCity = next(screen);
        assertEquals(MerchantListActivity.class.getName(), toCity.getComponent().getClassName());
        assertEquals("Pune", toCity.getStringExtra("city"));
        assertEquals("2", toCity.getStringExtra("countryId"));
        assertTrue(toCity.getBooleanExtra("isReminderDetail", false));
        assertEquals("Grace", ((ReminderDetail) toCity.getSerializableExtra("reminderDetail")).getCustomerName());

        // back from the city, the chosen country stays
        controller.pause().resume();
        // Idling the main looper runs work posted by resume before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("India", ((CountryDetailV2) screen.countryListSpinner.getSelectedItem()).getName());
        // The stored country UID is still the one set at the start.
        assertEquals("cty-in", manager.getCountryUID());
    }

    @Test
    public void merchantsOfACityComePageByPageAndOpenTheMerchantPage() throws Exception {
        Intent intent = new Intent(app(), MerchantListActivity.class).putExtra("city", "Pune").putExtra("countryId", "2")
                .putExtra("isReminderDetail", true).putExtra("reminderDetail", new ReminderDetail());
        MerchantListActivity screen = open(MerchantListActivity.class, intent);
        // The first page holds ten merchants, and the title is the city name.
        ListView list = rows(screen, 10);
        assertEquals("Pune", text(screen, R.id.titleHeader));
        assertEquals("SHANIWAR WADA CRAFTS", text(row(list, 0), R.id.merchatName));
        assertEquals("Pune, India", text(row(list, 0), R.id.merchantCountry));
        View pictured = rowWithPicture(list.getAdapter(), 0, list, R.id.merchantImage);
        ((GiftCardDetail) screen.merchants.get(0)).getMerchantDetail().setCategoryImageURL(null);
        list.getAdapter().getView(0, pictured, list);
        assertEquals(R.drawable.merchant_list_back_smallsize, picture(pictured, R.id.merchantImage));
        // Selecting the last of the ten rows loads the next page, which adds one merchant.
        list.setSelection(9);
        rows(screen, 11);

        // Position 10 is that added merchant. The reminder extras are passed on to its page.
        list.performItemClick(null, 10, 10);
        Intent toPage = next(screen);
        assertEquals("Kothrud Candles", ((GiftCardDetail) toPage.getSerializableExtra("giftCardDetail")).getMerchantDetail().getName());
        assertTrue(toPage.getBooleanExtra("isReminderDetail", false));
        assertTrue(toPage.getSerializableExtra("reminderDetail") instanceof ReminderDetail);
    }

    @Test
    public void cityWithoutMerchantsGetsAMessage() throws Exception {
        open(MerchantListActivity.class, new Intent(app(), MerchantListActivity.class).putExtra("city", "Buffalo").putExtra("countryId", "1"));
        // A city with no merchants shows a toast naming the city.
        waitForToast("No merchants found in Buffalo.");
    }

    @Test
    public void seeAllListsTheSearchPageByPageAndOpensTheMerchantPage() throws Exception {
        SearchActivity screen = open(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("searchString", "India"));
        // Search results also come ten per page. Scrolling to the tenth row brings the remaining
        // three, 13 in all.
        ListView list = rows(screen, 10);
        assertEquals("Search Results", text(screen, R.id.titleHeader));
        assertEquals("Marine Drive Sweets", text(row(list, 0), R.id.merchatName));
        assertEquals("Mumbai, India", text(row(list, 0), R.id.merchantCountry));
        list.setSelection(9);
        rows(screen, 13);
        list.performItemClick(null, 12, 12);
        // The opened page belongs to the merchant shown in the tapped row.
        assertEquals(text(row(list, 12), R.id.merchatName), ((GiftCardDetail) next(screen).getSerializableExtra("giftCardDetail")).getMerchantDetail().getName());
    }

    @Test
    public void placesNearMeListsTheNearestFirst() throws Exception {
        signIn(EMAIL, PASSWORD);
        // A saved position is stored as latitude and longitude strings in App_Manager, and the map
        // screen lists the merchants nearest to it.
        new App_Manager(app()).setLatitude("18.5204");
        new App_Manager(app()).setLongitude("73.8567");
        ListView list = rows(open(MapActivity.class, new Intent(app(), MapActivity.class)), 5);
        assertEquals("Shaniwar Wada Crafts", text(row(list, 0), android.R.id.text1));
        int last = 0;
        for (int i = 0; i < 5; i++) {
            // The distance text has the form "N m". For example "340 m" parses to 340, which must
            // not be less than the previous row's value or more than 1500.
            int metres = Integer.parseInt(text(row(list, i), android.R.id.text2).replace(" m", ""));
            assertTrue(metres >= last && metres <= 1500);
            last = metres;
        }
    }

    @Test
    public void placesNearMeWithoutASavedPositionTakeTheDevicesLastFixElseSaySo() throws Exception {
        signIn(EMAIL, PASSWORD);
        // With no saved position and no location permission, the screen only reports that the
        // location is unknown.
        open(MapActivity.class, new Intent(app(), MapActivity.class));
        waitForToast("Your location is not known yet.");

        // Once permission is granted and a GPS fix is simulated, a new map screen uses the
        // device's last fix and finds one merchant near it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.7940);
        fix.setLongitude(-122.3960);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ListView list = rows(open(MapActivity.class, new Intent(app(), MapActivity.class)), 1);
        assertEquals("Golden Gate Coffee", text(row(list, 0), android.R.id.text1));
    }
}
