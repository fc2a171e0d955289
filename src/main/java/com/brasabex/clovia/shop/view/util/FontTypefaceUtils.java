/*
 * Loads Noto Sans font files from the app's assets on first request and returns the same Typeface
 * on every later request for that file, through one synchronized cache keyed by file name.
 */
package com.brasabex.clovia.shop.view.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The Noto Sans typefaces of the app, loaded once each from assets/fonts and then shared. A font
 * file that cannot be loaded gives the system default typeface.
 */
public class FontTypefaceUtils {

    /**
     * Keyed by file name, so getNotoSans and getNotoSansRegular share one instance.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * synchronized because the static map may be read and filled from more than one thread.
     */
    private static synchronized Typeface get(Context context, String file) {
        Typeface typeface = CACHE.get(file);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + file);
            } catch (RuntimeException e) {
                // The fallback is cached too, so a file that fails to load is not tried again on
                // every call.
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(file, typeface);
        }
        return typeface;
    }

    public static Typeface getNotoSans(Context context) {
        return get(context, "NotoSans-Regular.ttf");
    }

    public static Typeface getNotoSansRegular(Context context) {
        return get(context, "NotoSans-Regular.ttf");
    }

    public static Typeface getNotoSansBold(Context context) {
        return get(context, "NotoSans-Bold.ttf");
    }

    public static Typeface getNotoSansBoldEx(Context context) {
        return get(context, "NotoSans-ExtraBold.ttf");
    }

    public static Typeface getNotoSansLight(Context context) {
        return get(context, "NotoSans-Light.ttf");
    }

    public static Typeface getNotoSanItalic(Context context) {
        return get(context, "NotoSans-Italic.ttf");
    }

    public static Typeface getNotoSansBoldItalic(Context context) {
        return get(context, "NotoSans-BoldItalic.ttf");
    }
}
