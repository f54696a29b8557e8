/*
 * Robolectric tests for the drawer screens that list wallet gifts, promos, favourites and sent
 * gifts. open(row) clicks the drawer entry by its title, starts whatever class the resulting
 * intent names, checks the title and waits until the list in content_frame has rows or a toast
 * appears. texts() then builds each non-footer row through the adapter and reads one text view
 * from it. Tests set App_Manager state such as sign-in, country, token and account first, because
 * the screens read it when they open.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.ixmevan.AppTest;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.adapters.PromoListAdapter;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.details.DeliveryItemsDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.details.v2.ClientPlaceInterestMapV2;
import com.ixmevan.details.v2.GiftItemDetailV2;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Wallet, promos, favourites, gifts sent and received, each opened from the drawer. */
public class WalletTest extends AppTest {

    /** Starts the screen of a drawer row as the drawer does, and waits for its list to fill or a message. */
    private static Activity open(String row) throws Exception {
        // Clearing toasts stops a message from an earlier open from satisfying the wait below or a
        // later toastText check.
        ShadowToast.reset();
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer))
                .performItemClick(null, Arrays.asList(IActivity.activityArr).indexOf(IActivity.getActivity(row)), 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class is taken from the intent's component, so any drawer row can be opened here;
        // asSubclass throws if the class is not an Activity.
        final Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        assertEquals(row, ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // && binds tighter than ||, so the wait ends when the list has an adapter with
                // rows, or as soon as any toast exists.
                return list(screen).getAdapter() != null && list(screen).getCount() > 0 || toastText() != null;
            }
        });
        return screen;
    }

    private static ListView list(Activity screen) {
        // The list must be the first child of content_frame, or the cast throws.
        return (ListView) ((ViewGroup) screen.findViewById(R.id.content_frame)).getChildAt(0);
    }

    /** The text of view id in every row. */
    private static ArrayList<String> texts(Activity screen, int id) {
        ListView list = list(screen);
        ArrayList<String> out = new ArrayList<String>();
        // The adapter's count includes footer rows, so they are subtracted. For example, 10 gifts
        // plus a loading footer give a count of 11, and 10 texts are read. A missing adapter gives
        // an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void walletListsReceivedGifts() throws Exception {
        signIn(EMAIL, PASSWORD);
        Activity wallet = open("My Wallet");
        // containsAll ignores order and any extra rows.
        assertTrue(texts(wallet, R.id.merchantNameTextView).containsAll(Arrays.asList("Sunset Spa", "Marine Drive Sweets", "Golden Gate Coffee")));
        assertTrue(texts(wallet, R.id.amountTextView).contains("$75.00"));
    }

    @Test
    public void giftsReceivedListsTheWallet() throws Exception {
        signIn(EMAIL, PASSWORD);
        // Both screens must show the same merchants in the same order.
        assertEquals(texts(open("My Wallet"), R.id.merchantNameTextView), texts(open("Gifts Received"), R.id.merchantNameTextView));
    }

    @Test
    public void walletHoldsTheSelectedCountrysGiftsAndSaysWhenThereAreNone() throws Exception {
        signIn(EMAIL, PASSWORD);
        App_Manager appManager = new App_Manager(RuntimeEnvironment.getApplication());
        // The country UID picks the gifts: cty-in gives one Mumbai gift in rupees, and cty-gb
        // gives none plus a toast naming the country.
        appManager.setCountryUID("cty-in");
        Activity wallet = open("My Wallet");
        assertEquals(Arrays.asList("Mumbai"), texts(wallet, R.id.cityTextView));
        assertEquals(Arrays.asList("\u20b91000.00"), texts(wallet, R.id.amountTextView));
        appManager.setCountryUID("cty-gb");
        assertEquals(0, texts(open("My Wallet"), R.id.cityTextView).size());
        assertEquals("There are no gifts in your wallet in United Kingdom.", toastText());
    }

    @Test
    public void promosListTheSelectedCountrysOffersWithoutSignIn() throws Exception {
        // No sign-in happens here; only the country is set before the promos screen opens.
        new App_Manager(RuntimeEnvironment.getApplication()).setCountryUID("cty-gb");
        Activity promos = open("Promos & Offers");
        assertEquals(Arrays.asList("THAMES TEA ROOM"), texts(promos, R.id.merchatName));
        assertEquals(Arrays.asList("London, United Kingdom"), texts(promos, R.id.merchantCountry));

        // bound again without its picture, as a recycled row is, the row drops the picture it showed
        PromoListAdapter adapter = (PromoListAdapter) list(promos).getAdapter();
        View row = rowWithPicture(adapter, 0, list(promos), R.id.merchantImage);
        ((DeliveryItemsDetail) adapter.promoList.get(0)).getPromotionDetail().getGiftcardDetail().getMerchantDetail().setCategoryImageURL(null);
        // Passing the old row back in as the view to reuse rebinds it, and merchantImage must fall
        // back to the placeholder drawable.
        adapter.getView(0, row, list(promos));
        assertEquals(R.drawable.merchant_list_back_smallsize, picture(row, R.id.merchantImage));
    }

    @Test
    public void favouritesListBuyAndRemove() throws Exception {
        // A new customer is made through kSSO with a random email, so its favourites start empty.
        // Storing its token and account UID with the login flag makes the app treat it as signed
        // in.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", "fav-" + UUID.randomUUID() + "@example.com");
        params.put("fullName", "Fay Vorit");
        CustomerDetail customer = (CustomerDetail) new APIFactory().runAPI(ResellerDelegate.kSSO, new CustomerDetail(),
                params, KeyGen.getHeaders(null, "application/x-www-form-urlencoded")).get(0);
        App_Manager appManager = new App_Manager(RuntimeEnvironment.getApplication());
        appManager.setLoginStatus(true);
        appManager.setAuthtoken(customer.getAuthToken());
        appManager.setAccountUID(customer.getAccountUID());

        assertEquals(0, texts(open("My Favorites"), R.id.merchantNameTextView).size());
        assertEquals("You have no favourites yet.", toastText());

        ClientPlaceInterestMapV2 place = new ClientPlaceInterestMapV2();
        place.setPlaceUID("mer-107");
        // The place is saved straight through the API, and the screen is opened again to pick it
        // up.
        new APIFactory().runAPI(ResellerDelegate.kInterestSavePlace, place, KeyGen.getHeaders(customer.getAuthToken()));
        final Activity favourites = open("My Favorites");
        assertEquals(Arrays.asList("Thames Tea Room"), texts(favourites, R.id.merchantNameTextView));
        assertEquals(Arrays.asList("London, United Kingdom"), texts(favourites, R.id.addressTextView));
        View row = list(favourites).getAdapter().getView(0, null, list(favourites));
        // Buy starts PersonalizeGiftActivity with purchase_type 1 and a TempOrderView for the
        // merchant's subdomain.
        row.findViewById(R.id.buyAGiftButton).performClick();
        Intent buy = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PersonalizeGiftActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("purchase_type", 0));
        assertEquals("thames-tea-room", ((TempOrderView) buy.getSerializableExtra("tempOrderView")).getSubDomain());

        // Removing asks for confirmation. After yes, the test waits for the list to empty before
        // checking the toast.
        row.findViewById(R.id.removeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(favourites).getCount() == 0;
            }
        });
        assertEquals("Removed from your favourites.", toastText());
    }

    @Test
    public void giftsSentPageOnScrollViewAndResend() throws Exception {
        signIn(EMAIL, PASSWORD);
        final Activity sent = open("Gifts Sent");
        final ListView list = list(sent);
        // The first page holds 10 rows.
        assertEquals(10, list.getCount());
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // A touch scroll that reports first row 0, 10 visible and 10 in total puts the last row on
        // screen, which is the cue to fetch the next page. The wait then needs more than 10 rows
        // and no loading footer.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(list, 0, 10, 10);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 10 && list.getFooterViewsCount() == 0;
            }
        });
        ArrayList<String> places = texts(sent, R.id.txtPlace), recipients = texts(sent, R.id.txtRecipient);
        // Searches for the Thames Tea Room gift to Grace; if no such row exists, get throws.
        int row = 0;
        while (!(places.get(row).equals("Thames Tea Room") && recipients.get(row).equals("Grace"))) {
            row++;
        }
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("grace@example.com", ((TextView) view.findViewById(R.id.txtDeliveryVia)).getText().toString());
        // Viewing the gift opens Webview with a url that carries the gift's UID.
        view.findViewById(R.id.btnViewGift).performClick();
        Intent preview = shadowOf(sent).getNextStartedActivity();
        assertEquals(Webview.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").contains("giftUID=gift-"));

        // Resending asks for confirmation, and the toast names the recipient's email.
        view.findViewById(R.id.btnResend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "The gift has been sent again to grace@example.com.".equals(toastText());
            }
        });

        // The same rebinding check as for promos, here clearing the image path of the first sent
        // gift.
        View pictured = rowWithPicture(list.getAdapter(), 0, list, R.id.imgPicture);
        ((GiftItemDetailV2) ((GiftHistorySentListActivity) sent).gifts.get(0)).setImagePath(null);
        list.getAdapter().getView(0, pictured, list);
        assertEquals(R.drawable.merchant_list_back_smallsize, picture(pictured, R.id.imgPicture));
    }
}
