package com.ixmevan.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Provides a static method for returning a Typeface of Font Awesome, allowing
 * font awesome icons to be rendered.
 */
public class FontAwesome {
    /**
     * @param context The application context
     * @return A font awesome typeface
     */
    public static Typeface getTypeface(Context context) {
        // Loads fontawesome.ttf from the assets root and creates a new Typeface on every call.
        // Callers that draw often can keep the result instead of calling again.
        return Typeface.createFromAsset(context.getAssets(),
                "fontawesome.ttf");
    }
}
