/*
 * Drives the gift-buying screens end to end: a gift is personalized, added to the cart, viewed,
 * edited, deleted, discounted and checked out. The static helpers chain together. buyIntent builds
 * the starting intent, personalize builds the screen and waits for its add button, addGift fills
 * the form and returns the next started intent, and cart and shown build the cart and wait for a
 * fresh list adapter. Screens load asynchronously, so after a click each step hands a condition to
 * waitFor instead of asserting at once. Every test opens by signing in a new account.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.ixmevan.AppTest;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.ClientDetail;
import com.ixmevan.details.GiftSentFilterDetail;
import com.ixmevan.details.ReminderDetail;
import com.ixmevan.details.TempOrderView;
import com.ixmevan.details.WalletFilterDetail;
import com.ixmevan.details.v2.GiftItemDetailV2;
import com.ixmevan.stub.PaymentPage;
import com.ixmevan.types.DeliveryModeType;
import com.ixmevan.types.ProductType;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Personalize a gift, the cart (edit, delete, view), promo codes, checkout. */
public class BuyGiftTest extends AppTest {

    /** The intent of the merchant page's buy button (MerchantInfoActivity.goToBuyGift) for Golden Gate Coffee. */
    static Intent buyIntent() {
        // A gift-type order whose subdomain picks the merchant, passed to the screen under the
        // tempOrderView extra.
        TempOrderView tempOrderView = new TempOrderView();
        tempOrderView.setProductType(ProductType.kGift.getType());
        // The account UID is read when the intent is built, so the intent carries whichever
        // account signed in last; build it only after signing in.
        tempOrderView.setSessionId(new App_Manager(RuntimeEnvironment.getApplication()).getAccountUID());
        tempOrderView.setSubDomain("golden-gate-coffee");
        return new Intent(RuntimeEnvironment.getApplication(), PersonalizeGiftActivity.class).putExtra("tempOrderView", tempOrderView);
    }

    /**
     * Builds the screen through its full lifecycle and returns it only once addToCart is enabled,
     * which the tests take as the end of its loading. Callers then read or fill its public fields
     * directly.
     */
    static PersonalizeGiftActivity personalize(Intent intent) throws Exception {
        final PersonalizeGiftActivity p = Robolectric.buildActivity(PersonalizeGiftActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return p.addToCart.isEnabled();
            }
        });
        return p;
    }

    /** Fills in amount and recipient, adds the gift to the cart and returns the screen that opens. */
    static Intent addGift(PersonalizeGiftActivity p, String amount, String name, String address) throws Exception {
        // Only these three fields are set; delivery mode, date and message keep whatever the
        // screen or the caller already put there.
        p.amount.setText(amount);
        p.recipientName.setText(name);
        p.recipientAddress.setText(address);
        p.addToCart.performClick();
        // Returns the Intent the screen started, not an activity, so the caller decides whether to
        // build the cart from it.
        return started(p);
    }

    /**
     * Polls the shadow for a started intent and returns the first one found.
     * getNextStartedActivity removes what it returns, so each started intent can be taken once and
     * a second call waits for a newer one.
     */
    static Intent started(final Activity activity) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent back out, since a
        // captured local cannot be reassigned.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits for the cart to show a list other than `before` (null: its first). */
    static ShopingCartActivity shown(final ShopingCartActivity cart, final Object before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares adapters by identity, so callers capture the adapter just before the
                // action that should reload the list, as the edit, delete, promo and checkout
                // steps do. With before null, the first non-null adapter is enough.
                return cart.cartList.getAdapter() != null && cart.cartList.getAdapter() != before;
            }
        });
        return cart;
    }

    /**
     * Builds the cart from the intent the previous screen started and returns it once its first
     * list is set.
     */
    static ShopingCartActivity cart(Intent intent) throws Exception {
        return shown(Robolectric.buildActivity(ShopingCartActivity.class, intent).setup().get(), null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ShopingCartActivity cart, int position) {
        // Asks the adapter for a new view with nothing to reuse, so the row reflects the adapter's
        // current data rather than what the list last drew.
        return cart.cartList.getAdapter().getView(position, null, cart.cartList);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The condition is checked against the latest toast each time, so the wait ends
                // only on an exact match.
                return text.equals(toastText());
            }
        });
    }

    @Test
    public void personalizeFromMerchantPageAddsToCartAndOpensIt() throws Exception {
        signInNewAccount();
        ClientDetail client = new ClientDetail();
        client.setFirstName("Grace");
        client.setMobileNumber("+1-5550100");
        // Extras as a contact would supply them; the checks below expect the SMS radio button to
        // start checked.
        PersonalizeGiftActivity p = personalize(buyIntent().putExtra("clientDetail", client)
                .putExtra("deliveryMode", DeliveryModeType.kSMS.getDeliveryMode()));
        assertEquals("Golden Gate Coffee Gift Card", p.giftName.getText().toString());
        assertEquals(R.id.smsMode, p.deliveryMode.getCheckedRadioButtonId());
        p.message.setText("Happy birthday!");
        Intent opened = addGift(p, "25", "Grace", "+1-5550100");

        // Adding finishes the personalize screen, starts the cart and raises the stored cart count
        // to one.
        assertEquals(ShopingCartActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(p.isFinishing());
        assertEquals(1, new App_Manager(p).getCartCount());
        ShopingCartActivity cart = cart(opened);
        View row = row(cart, 0);
        assertEquals("Golden Gate Coffee", text(row, R.id.merchatName));
        assertEquals("AMOUNT: 25", text(row, R.id.amount));
        assertEquals("Grace", text(row, R.id.recipientText));
        assertEquals("+1-5550100", text(row, R.id.deliverMethodEditText));
        // Only the end of the summary is checked: one 25 gift with no promo code totals 25.00.
        assertTrue(text(cart.findViewById(R.id.cartTotals), R.id.cartSummary).endsWith("Total: 25.00"));
    }

    @Test
    public void personalizeRefusesAnAmountOutsideTheLimitsOrNoAddressBeforeAnyCall() throws Exception {
        signInNewAccount();
        ReminderDetail reminder = new ReminderDetail();
        reminder.setCustomerName("Alan");
        reminder.setReminderDate("2031-05-01T00:00:00");
        PersonalizeGiftActivity p = personalize(buyIntent().putExtra("reminderDetail", reminder).putExtra("isReminderDetail", true));
        assertEquals("Alan", p.recipientName.getText().toString());
        assertEquals("2031-05-01", p.deliveryDate.getText().toString());
        int calls = ShadowDialog.getShownDialogs().size();  // RunApi shows its loading dialog on every call

        // 500 lies above the range the toast quotes, so the amount check refuses the add even with
        // an address filled in.
        p.amount.setText("500");
        p.recipientAddress.setText("alan@example.com");
        p.addToCart.performClick();
        assertEquals("Please enter an amount between 10.0 and 200.0", toastText());
        // With a valid amount but an empty address, the refusal moves from a toast to the address
        // field's error.
        p.amount.setText("20");
        p.recipientAddress.setText("");
        p.addToCart.performClick();
        assertEquals("Please enter the recipient's e-mail or mobile number", p.recipientAddress.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any posted work run; an unchanged dialog count then shows that both
        // refusals came before any request.
        assertEquals(calls, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theServerRefusesABadAddressOrDateWithItsMessage() throws Exception {
        signInNewAccount();
        // The same screen serves all three attempts, each changing only the mode, the address or
        // the date.
        PersonalizeGiftActivity p = personalize(buyIntent());
        p.deliveryMode.check(R.id.smsMode);
        // In SMS mode a number without its country code is refused with the server's message.
        addGiftExpectingError(p, "5550100", "Enter the recipient's mobile number with its country code, e.g. +1-5551234.");
        p.deliveryMode.check(R.id.emailMode);
        addGiftExpectingError(p, "alan@", "Enter a valid e-mail address for the recipient.");
        // A past date with a valid e-mail leaves the date as the only thing to refuse.
        p.deliveryDate.setText("2020-01-01");
        addGiftExpectingError(p, "alan@example.com", "The delivery date has passed.");
    }

    static void addGiftExpectingError(PersonalizeGiftActivity p, String address, String error) throws Exception {
        // Valid amount and name, so only the address or date under test can be refused; the wait
        // then matches the toast exactly.
        p.amount.setText("20");
        p.recipientName.setText("Alan");
        p.recipientAddress.setText(address);
        p.addToCart.performClick();
        waitForToast(error);
    }

    @Test
    public void cartFromTheDrawerViewsEditsAndDeletesGifts() throws Exception {
        signInNewAccount();
        // Two gifts from two separate screens; the rows below take the 30 gift as the first.
        addGift(personalize(buyIntent()), "30", "Ann", "ann@example.com");
        addGift(personalize(buyIntent()), "40", "Bob", "bob@example.com");
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((android.widget.ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);  // "Shopping Cart"
        // The drawer click at position 3 starts the cart, and the cart is built from that started
        // intent.
        ShopingCartActivity cart = cart(started(home));
        assertEquals(2, cart.cartList.getAdapter().getCount());

        row(cart, 0).findViewById(R.id.viewGift).performClick();
        // The view button starts a web view screen, which is built from that intent so its loaded
        // page can be read.
        Webview preview = Robolectric.buildActivity(Webview.class, started(cart)).setup().get();
        assertEquals("View Gift", text(preview.getWindow().getDecorView(), R.id.titleText));
        // The URL last loaded into the first child of mainLayout is fetched with read, so the
        // assertions check the page's text; the dollar sign arrives as an HTML entity.
        String page = read(shadowOf((WebView) preview.mainLayout.getChildAt(0)).getLastLoadedUrl());
        assertTrue(page, page.contains("Golden Gate Coffee gift card") && page.contains("&#36;30 for Ann"));

        row(cart, 0).findViewById(R.id.editGift).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        // Edit is started for a result with request code 9, and the cart reloads only when that
        // result reaches it.
        assertEquals(9, edit.requestCode);
        final PersonalizeGiftActivity p = personalize(edit.intent);
        assertEquals("30", p.amount.getText().toString());
        p.amount.setText("35");
        p.addToCart.performClick();
        // A saved edit finishes the screen with RESULT_OK instead of opening the cart again.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return p.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Object before = cart.cartList.getAdapter();
        // Robolectric does not deliver the result itself: receiveResult hands RESULT_OK to the
        // cart, and the adapter captured just before marks the reload to wait for.
        shadowOf(cart).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("AMOUNT: 35", text(row(shown(cart, before), 0), R.id.amount));

        row(cart, 0).findViewById(R.id.deleteGift).performClick();
        before = cart.cartList.getAdapter();
        // Delete asks first; Yes removes the first row, leaving the second gift and a stored count
        // of one.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        shown(cart, before);
        assertEquals(1, cart.cartList.getAdapter().getCount());
        assertEquals("Bob", text(row(cart, 0), R.id.recipientText));
        assertEquals(1, new App_Manager(cart).getCartCount());
    }

    @Test
    public void aKnownPromoCodeLowersTheTotalAnUnknownOneShowsTheServersError() throws Exception {
        signInNewAccount();
        ShopingCartActivity cart = cart(addGift(personalize(buyIntent()), "40", "Ann", "ann@example.com"));
        // An unknown code leaves the list alone and shows the server's refusal as a toast.
        cart.promoCode.setText("NOPE");
        cart.findViewById(R.id.applyPromo).performClick();
        waitForToast("The promo code NOPE is not valid.");
        Object before = cart.cartList.getAdapter();
        cart.promoCode.setText("welcome10");
        cart.findViewById(R.id.applyPromo).performClick();
        shown(cart, before);
        // A 40 sub-total with this code gives 4.00 off and no fee, so 36.00 is due. The summary is
        // compared whole, line breaks included.
        assertEquals("Sub-total: 40.00\nDiscount: 4.00\nService fee: 0.00\nTotal: 36.00", text(cart.getWindow().getDecorView(), R.id.cartSummary));
    }

    @Test
    public void checkoutUnpaidKeepsTheCartPaidMovesTheGiftsToHistoryAndWallet() throws Exception {
        // The first account only receives. Its returned value becomes the gift's address and later
        // its sign-in name, and the second sign-in makes the sender the current account.
        String recipient = signInNewAccount();
        signInNewAccount();  // the sender
        ShopingCartActivity cart = cart(addGift(personalize(buyIntent()), "25", "Rita", recipient));

        // With paid not set, the first checkout ends unpaid and the gift stays in the cart.
        String page = checkout(cart);
        assertTrue(page, page.contains("Payment not completed"));
        assertEquals(1, cart.cartList.getAdapter().getCount());

        // A static flag shared by every test; the finally clears it even if checkout throws, so
        // later tests see an unpaid page.
        PaymentPage.paid = true;
        try {
            page = checkout(cart);
        } finally {
            PaymentPage.paid = false;
        }
        assertTrue(page, page.contains("Payment completed"));
        // A paid checkout empties the cart view and the stored count.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyCart).getVisibility());
        assertEquals(0, new App_Manager(cart).getCartCount());
        // The sender's sent-gifts service lists the recipient's first name.
        assertEquals("Rita", gifts(ResellerDelegate.kCustomerGiftSent, new GiftSentFilterDetail()).getRecipient().getFirstName());
        // Signed in as the recipient, the wallet service holds the gift's amount.
        signIn(recipient, NEW_PASSWORD);
        assertEquals("25", gifts(ResellerDelegate.kCustomerGiftWallet, new WalletFilterDetail()).getAmount());
    }

    /** Checks out, reads the payment page the web view opens (as its browser would) and goes back to the cart. */
    static String checkout(ShopingCartActivity cart) throws Exception {
        cart.findViewById(R.id.checkout).performClick();
        // Only waits until the payment screen has started; its request code and intent come from
        // the separate for-result record on the next line.
        started(cart);
        ShadowActivity.IntentForResult payment = shadowOf(cart).getNextStartedActivityForResult();
        // Payment is started for a result with request code 10.
        assertEquals(10, payment.requestCode);
        Webview web = Robolectric.buildActivity(Webview.class, payment.intent).setup().get();
        assertEquals("PAYMENT", text(web.getWindow().getDecorView(), R.id.titleText));
        String page = read(shadowOf((WebView) web.mainLayout.getChildAt(0)).getLastLoadedUrl());
        Object before = cart.cartList.getAdapter();
        // RESULT_CANCELED is fed back whether or not the page reported payment, and the cart must
        // reload its list in both cases for shown to return.
        shadowOf(cart).receiveResult(payment.intent, Activity.RESULT_CANCELED, null);
        shown(cart, before);
        return page;
    }

    static GiftItemDetailV2 gifts(ResellerDelegate service, Detail filter) throws Exception {
        // Calls the service directly as the signed-in account, parsing into GiftItemDetailV2, and
        // returns the first item; an empty reply throws.
        ArrayList<? extends Detail> reply = new APIFactory().runAPI(service, filter, new GiftItemDetailV2(),
                KeyGen.getHeaders(new App_Manager(RuntimeEnvironment.getApplication()).getAuthtoken()));
        return (GiftItemDetailV2) reply.get(0);
    }
}
