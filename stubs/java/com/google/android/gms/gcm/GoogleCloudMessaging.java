/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging: Google no longer serves the GCM
 * library, and the app's code only declares a field of this type (it never calls it), so the
 * class has no members.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
