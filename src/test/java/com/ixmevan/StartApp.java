/*
 * Starts the app the way a launcher does: it asks the package manager for the launch intent, loads
 * the activity class that intent names and runs it through Robolectric's setup lifecycle. It then
 * walks the window's view tree to print the visible text and renders the decor view into a PNG.
 * The order matters. The main looper is idled before the views are read so that posted UI work has
 * finished. The bitmap is sized from the decor view only after layout, because createBitmap
 * rejects a zero width or height.
 */
package com.ixmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity as the host does, with the backend
 * stand-in running, prints the texts the first screen shows and writes a PNG of it.
 * Run with: mvn -B test -Dtest=StartApp  (the PNG path is printed; -Dstart.shot=FILE to choose it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + "; it shows:");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The start.shot system property picks the file; without it the file is target/start.png
        // under the working directory. The path is made absolute so that the printed path can be
        // used as is.
        File shot = new File(System.getProperty("start.shot", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + shot);
    }

    /**
     * Depth-first walk. A hidden view ends the walk for its whole subtree, because isShown is
     * false when the view or any ancestor is not visible. TextViews with empty text are skipped,
     * and that includes buttons and edit fields, since they extend TextView.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
