/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here (it signs in against Facebook's
 * servers). It is not the SDK: logIn hands back at once the profile it was configured with (id,
 * name, e-mail, as Facebook shares them), or nulls while none is configured.
 */
package com.facebook;

import android.app.Activity;

public class FacebookSignIn {

    public interface ProfileCallback {
        void onCompleted(String id, String name, String email);
    }

    private static String id, name, email;

    public static void configure(String id, String name, String email) {
        FacebookSignIn.id = id;
        FacebookSignIn.name = name;
        FacebookSignIn.email = email;
    }

    public static void logIn(Activity activity, ProfileCallback callback) {
        callback.onCompleted(id, name, email);
    }
}
