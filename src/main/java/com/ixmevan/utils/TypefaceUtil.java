package com.ixmevan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * This class can be used to override a default Android typeface, given by the name of its
 * static field in Typeface, with a font loaded from the assets.
 */
public class TypefaceUtil {

    /**
     * defaultFontNameToOverride is the exact name of a static Typeface field. Only code that reads
     * that field after this call sees the new font.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {

        try {

            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);

        } catch (Exception e) {
            // A missing asset or unknown field name is only logged, and the default typeface stays
            // in place.
            Log.e("LOG", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }
}
