package com.ixmevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CustomerDetail;
import com.ixmevan.stub.BackendServer;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.KeyGen;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Base of the app's Robolectric tests: the backend stand-in (started once per JVM, before the app's
 * ResellerDelegate reads its host), and helpers to sign in, wait for background calls and read
 * what shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seeded, verified account of the stand-in; the password of the accounts tests make. */
    public static final String EMAIL = "ada@example.com", PASSWORD = "secret12", NEW_PASSWORD = "pw123456";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        com.ixmevan.stub.S3Server.start();
    }

    /** Robolectric gives each test its own storage folders, which FileProvider would keep from the first. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    /** Lets the calls a test started finish within it, so that none lands in the next test. */
    @After
    public void finishBackgroundCalls() throws Exception {
        FutureTask<Void> marker = new FutureTask<Void>(new Runnable() {
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of a GET on a URL (the stand-in's pages and its outbox). */
    public static String read(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Signs a new account up on the stand-in and follows the verification link it sent; returns its e-mail. */
    public static String newAccount() throws Exception {
        String email = "test-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        read(ResellerDelegate.host_lifeline + "auth/signup?fullName=Test+Person&password=" + NEW_PASSWORD + "&username=" + email);
        read(JsonParser.parseString(read(ResellerDelegate.host_lifeline + "stub/outbox?to=" + email))
                .getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString());
        return email;
    }

    /** A new account, signed in, so that the state a test changes is its own; returns its e-mail. */
    public static String signInNewAccount() throws Exception {
        String email = newAccount();
        signIn(email, NEW_PASSWORD);
        return email;
    }

    /** Signs in through the login service and stores the session as SignInActivity does. */
    public static CustomerDetail signIn(String username, String password) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        @SuppressWarnings("unchecked")
        ArrayList<Detail> reply = (ArrayList<Detail>) new APIFactory().runAPI(ResellerDelegate.kLoginService,
                new CustomerDetail(), params, KeyGen.getHeaders(null, "application/x-www-form-urlencoded"));
        CustomerDetail customer = (CustomerDetail) reply.get(0);
        App_Manager appManager = new App_Manager(RuntimeEnvironment.getApplication());
        appManager.setLoginStatus(true);
        appManager.setAccountUID(customer.getAccountUID());
        appManager.setLogInUserId(customer.getAccountId());
        appManager.setAuthtoken(customer.getAuthToken());
        appManager.setEmail(customer.getEmail());
        appManager.setName(customer.getFullName());
        return customer;
    }

    /** Runs the main looper until the condition holds (background calls land on it), 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Row position of the adapter in a new view, once Picasso has drawn its picture into the ImageView image. */
    public static View rowWithPicture(ListAdapter adapter, int position, ViewGroup parent, final int image) throws Exception {
        final View row = adapter.getView(position, null, parent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso hands results over in 200 ms batches
                return picture(row, image) == -1;
            }
        });
        return row;
    }

    /** The drawable resource the ImageView id of the row shows; -1 for a downloaded picture. */
    public static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the latest custom toast (Checks.showErrorMessage), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.messageTextView)).getText().toString();
    }
}
