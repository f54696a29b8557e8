package com.ixmevan.reseller;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen. context is set when the instance is built, so subclass field
 * initializers can already use it.
 */
public class IcubeActivity extends FragmentActivity {

    Context context = this;
}
