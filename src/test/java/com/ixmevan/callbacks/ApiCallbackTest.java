/*
 * Checks how ApiCallback.notify routes a response list. Ordinary data goes to onSuccess, while a
 * MessageDetail goes to onErrorMessage or onSuccessMessage, whose default versions show the
 * message as a toast. A null or empty list is treated as an error with a generic message. Both
 * tests append to the calls buffer, which JUnit creates anew for each test method because it is an
 * instance field.
 */
package com.ixmevan.callbacks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.ixmevan.AppTest;
import com.ixmevan.details.CountryDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class ApiCallbackTest extends AppTest {

    private final StringBuilder calls = new StringBuilder();

    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ArrayList<Detail> list) {
            calls.append("success:").append(list.size());
        }
    };

    private static ArrayList<Detail> message(String error, String success) {
        MessageDetail detail = new MessageDetail();
        detail.setErrorMessage(error);
        detail.setSuccessMessage(success);
        return new ArrayList<Detail>(Arrays.asList((Detail) detail));
    }

    @Test
    public void dataGoesToOnSuccessAndMessagesAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two CountryDetail items are not messages, so they reach onSuccess and record a size of
        // 2.
        recorder.notify(activity, new ArrayList<Detail>(Arrays.asList((Detail) new CountryDetail(), new CountryDetail())));
        assertEquals("success:2", calls.toString());

        // Error text takes the error route, and success text alone takes the message route. The
        // default handlers only toast, so calls stays "success:2" to the end.
        recorder.notify(activity, message("Wrong password", null));
        assertEquals("Wrong password", toastText());
        recorder.notify(activity, message(null, "Saved"));
        assertEquals("Saved", toastText());
        // A null list produces the generic toast and still never reaches onSuccess.
        recorder.notify(activity, null);
        assertEquals("Something went wrong. Please try again later.", toastText());
        assertEquals("success:2", calls.toString());
    }

    @Test
    public void messageDetailRoutesToOverriddenHandlers() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(ArrayList<Detail> list) {
                calls.append("success ");
            }

            @Override
            public void onErrorMessage(android.content.Context context, ArrayList<Detail> list) {
                calls.append("error:").append(((MessageDetail) list.get(0)).getErrorMessage()).append(' ');
            }

            @Override
            public void onSuccessMessage(android.content.Context context, ArrayList<Detail> list) {
                calls.append("message:").append(((MessageDetail) list.get(0)).getSuccessMessage()).append(' ');
            }
        };
        // The context is null here because the overridden handlers never use it.
        callback.notify(null, message("No record", null));
        callback.notify(null, message(null, "Done"));
        // An empty list reaches onErrorMessage with a MessageDetail that notify builds itself,
        // carrying the generic text, as the end of the expected string shows.
        callback.notify(null, new ArrayList<Detail>());
        assertEquals("error:No record message:Done error:Something went wrong. Please try again later. ", calls.toString());
    }
}
