package com.ixmevan.reseller;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixmevan.utils.UnCaughtException;

/**
 * Base of every screen. context is set when the instance is built, so subclass field
 * initializers can already use it.
 */
public class IcubeActivity extends FragmentActivity {

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An uncaught exception on any thread opens CrashReportActivity with its report.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }
}
