/*
 * Drives the home screen under Robolectric: header widgets and cart badge, the cart count
 * refreshed after sign-in, drawer and dashboard rows behind the login gate, the header merchant
 * search dialog, the double-back exit and inflating every layout. The helpers build a fully set-up
 * home activity and tap drawer rows by screen name rather than by position. State passes between
 * steps through App_Manager preferences and AppTest's sign-in helpers. Background server work is
 * observed by polling with waitFor.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brivivex.egratify.R;
import com.ixmevan.AppTest;
import com.ixmevan.details.GiftCardDetail;
import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class MenuActivityTest extends AppTest {

    /**
     * setup runs the whole create/start/resume cycle, so the returned screen has its views bound
     * and listeners set.
     */
    private static MenuActivity home() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /**
     * The drawer position is the index of the named entry in IActivity.activityArr, so the drawer
     * rows must follow that array's order. indexOf gives -1 for an entry that is not in the array.
     */
    private static int row(String name) {
        return Arrays.asList(IActivity.activityArr).indexOf(IActivity.getActivity(name));
    }

    /**
     * The listener gets a null view and id 0, so this works only while the drawer's click handler
     * goes by position.
     */
    private static void clickDrawerRow(MenuActivity activity, String name) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, row(name), 0);
    }

    @Test
    public void homeShowsHeaderDashboardStripAndStoredCartCount() {
        // The count is stored before the activity is built, so the badge shows the stored 3
        // without any server call.
        new App_Manager(RuntimeEnvironment.getApplication()).setCartCount(3);
        MenuActivity activity = home();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dashBoardSignUpStrip).getVisibility());
        TextView badge = activity.findViewById(R.id.cartCount);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        String[] rows = activity.getResources().getStringArray(R.array.dashBoardMenuListText);
        ListView dashboard = activity.findViewById(R.id.dashBoardList);
        // There is one dashboard row for each string in the array, and the first row shows the
        // first string.
        assertEquals(rows.length, dashboard.getAdapter().getCount());
        View first = dashboard.getAdapter().getView(0, null, dashboard);
        assertEquals(rows[0], ((TextView) first.findViewById(R.id.dashBoardListTextView)).getText().toString());
    }

    @Test
    public void arrivingFromSignInFetchesTheCartCountAndAnErrorResetsIt() throws Exception {
        App_Manager appManager = new App_Manager(RuntimeEnvironment.getApplication());
        // A new account gets exactly one gift in its server cart. The stored count is then reset
        // to 0, so a later 1 can only come from the server.
        signInNewAccount();
        BuyGiftTest.addGift(BuyGiftTest.personalize(BuyGiftTest.buyIntent()), "25", "Grace", "grace@example.com");
        appManager.setCartCount(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("isComingFromSigninOrSignup", true);
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // The sign-in extra hides the sign-up strip that a plain start shows.
        assertEquals(View.GONE, activity.findViewById(R.id.dashBoardSignUpStrip).getVisibility());
        final App_Manager stored = new App_Manager(activity);
        // The fetch is asynchronous, so this waits until the server's count of 1 has been stored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stored.getCartCount() == 1;
            }
        });
        assertEquals("1", ((TextView) activity.findViewById(R.id.cartCount)).getText().toString());

        // A stored 4 with a token the server rejects: the only way to reach 0 is the error path,
        // which resets the count.
        appManager.setCartCount(4);
        appManager.setAuthtoken("no-such-session");
        Robolectric.buildActivity(MenuActivity.class, intent).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stored.getCartCount() == 0;
            }
        });
    }

    @Test
    public void drawerOpensScreensWithTheLoginGateAndLogsOut() throws Exception {
        MenuActivity activity = home();
        // A one-element array lets the anonymous listener record the latest drawer state.
        final int[] drawerState = {0};
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        activity.findViewById(R.id.menu).performClick();
        // Right after the click the drawer is settling, meaning its opening animation has started.
        // The test does not wait for it to finish.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        View icon = drawer.getAdapter().getView(row("Home"), null, drawer).findViewById(R.id.iconTextView);
        // Icon rows get a typeface set on their icon text view.
        assertNotNull(((TextView) icon).getTypeface());

        clickDrawerRow(activity, "Send A Gift");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitySubCityActivity.class.getName(), next.getComponent().getClassName());
        // Send A Gift needs no login and is started with CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        clickDrawerRow(activity, "My Wallet");
        // While logged out, a gated row shows a toast and starts sign-in instead. It passes the
        // target class name in activityClass so the wallet can be opened after login.
        assertEquals("You Must Log in first to view this activity", toastText());
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MyWalletActivity.class.getName(), next.getStringExtra("activityClass"));

        // The same activity instance is reused after signing in, so the gate reads the login state
        // at click time, not at creation.
        signIn(EMAIL, PASSWORD);
        clickDrawerRow(activity, "My Wallet");
        assertEquals(MyWalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickDrawerRow(activity, "Home");
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The tracker service is started first so that stopping it on Logout can be seen.
        activity.startGeofenceService();
        clickDrawerRow(activity, "Logout");
        // Logout clears the login flag, empties the auth token and stops the location service.
        assertFalse(new App_Manager(activity).isLogin());
        assertEquals("", new App_Manager(activity).getAuthtoken());
        assertFalse(activity.isMyServiceRunning(com.ixmevan.geofence.LocationTrackerService.class));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The new home screen is started in a fresh task, with earlier screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // Built from the logout intent, home shows the sign-up strip again because the user is no
        // longer signed in.
        MenuActivity after = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, after.findViewById(R.id.dashBoardSignUpStrip).getVisibility());
    }

    @Test
    public void dashboardRowsOpenTheirScreensByText() throws Exception {
        MenuActivity activity = home();
        ListView dashboard = activity.findViewById(R.id.dashBoardList);
        String[] rows = activity.getResources().getStringArray(R.array.dashBoardMenuListText);
        // Dashboard rows are found by their text in the string array, so the test does not depend
        // on row order.
        dashboard.performItemClick(null, Arrays.asList(rows).indexOf("My Wallet"), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MyWalletActivity.class.getName(), next.getStringExtra("activityClass"));

        dashboard.performItemClick(null, Arrays.asList(rows).indexOf("Send A Gift"), 0);
        assertEquals(CitySubCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerSearchListsMerchantsAndOpensThem() throws Exception {
        final MenuActivity activity = home();
        // The search button opens a dialog, and ShadowDialog gives the most recently shown one.
        activity.findViewById(R.id.search).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText text = dialog.findViewById(R.id.searchText);
        final ListView list = dialog.findViewById(R.id.headerSerachList);

        // A query with no matches brings a "No record found" toast and keeps the result list
        // hidden.
        text.setText("zzzq");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "No record found".equals(toastText());
            }
        });
        assertEquals(View.GONE, list.getVisibility());

        // Matches make the list visible with one footer view, which holds the see-all link.
        text.setText("cof");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getFooterViewsCount() == 1;
            }
        });
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.merchatName);
        assertTrue(name.getText().toString().toLowerCase().contains("coffee"));
        // The two-letter query hides the list again, and going back to three letters shows it.
        text.setText("co");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.GONE;
            }
        });
        text.setText("cof");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE;
            }
        });
        // The footer is the adapter's last position. Its see-all link closes the dialog and opens
        // the full search with the typed text.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.seeAll).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cof", next.getStringExtra("searchString"));

        // Tapping the footer position through the list starts nothing; only real merchant rows
        // open a page.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantInfoActivity.class.getName(), next.getComponent().getClassName());
        // The merchant page fills its heading in the background, using the serialized merchant's
        // name in upper case.
        final MerchantInfoActivity merchant = Robolectric.buildActivity(MerchantInfoActivity.class, next).setup().get();
        final String expected = ((GiftCardDetail) next.getSerializableExtra("giftCardDetail")).getMerchantDetail().getName().toUpperCase();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(((TextView) merchant.findViewById(R.id.merchatInfoName)).getText().toString());
            }
        });
    }

    @Test
    public void backTwiceWithinASecondLeavesHome() {
        MenuActivity activity = home();
        // The first back press only warns. The second one, made immediately after, falls inside
        // the exit window and finishes the activity.
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyLayoutOfTheAppInflates() {
        MenuActivity activity = home();
        FrameLayout parent = new FrameLayout(activity);
        // The path is relative, so the test has to run with the module directory as its working
        // directory.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // A file name maps to its layout resource id; a name with no matching resource gives
            // 0.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            // Passing the parent without attaching resolves the root's layout params but leaves
            // the view out of any tree.
            assertNotNull(name, LayoutInflater.from(activity).inflate(id, parent, false));
        }
    }
}
