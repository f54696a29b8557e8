/*
 * Checks what happens on an app crash. Signing in and building the home screen installs the app's
 * own default uncaught-exception handler. A second handler is then run on a wrapped context whose
 * startActivity records the intent and throws, so the test can inspect the crash-screen intent
 * without the process ending. That intent is then used to open the crash screen, and the test
 * waits for the toast saying the report was sent.
 */
package com.ixmevan.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.ixmevan.AppTest;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.UnCaughtException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class CrashReportActivityTest extends AppTest {

    @Test
    public void aCrashClearsTheLoginAndItsReportIsShownAndSent() throws Exception {
        signIn(EMAIL, PASSWORD);
        Robolectric.buildActivity(MenuActivity.class).setup();
        // Building the home screen with setup is what leaves an UnCaughtException as the thread's
        // default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCaughtException);

        // The handler as installed, on a context that stops at the crash screen's start, before
        // System.exit would end the JVM.
        final Intent[] started = new Intent[1];
        ContextWrapper app = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
                throw new IllegalStateException("stopped before System.exit");
            }
        };
        new UnCaughtException(app).uncaughtException(Thread.currentThread(), new IllegalArgumentException("boom at checkout"));
        // startActivity threw before this check ran, so the login must already be cleared by the
        // time the handler starts the crash screen.
        assertFalse(new App_Manager(app).isLogin());
        assertEquals(CrashReportActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started[0].getFlags());
        String report = started[0].getStringExtra("report");
        // The report marks line ends with <br>, and the crash screen shows them as real line
        // breaks.
        assertTrue(report, report.contains("Package: com.brivivex.egratify<br>")
                && report.contains("java.lang.IllegalArgumentException: boom at checkout") && report.endsWith("**** End of current Report ***"));

        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, started[0]).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.crashReport)).getText().toString();
        // The same package line ends with a newline on screen, so the activity turns the report's
        // <br> markup into line breaks before showing it.
        assertTrue(shown, shown.contains("Package: com.brivivex.egratify\n") && shown.contains("boom at checkout"));
        // The report is sent in the background, so this polls until any toast exists before
        // reading its text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toastText() != null;
            }
        });
        // \d+ accepts whatever report number the server returns.
        assertTrue(toastText(), toastText().matches("Thank you, crash report \\d+ has been sent\\."));
    }
}
