/*
 * Applies an asset font to a view tree, caching each loaded Typeface by asset path so a file is
 * read once per process.
 */
package com.lf.view.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public class FontHelper {
    private static final HashMap<String, Typeface> sFonts = new HashMap<>();

    public static void applyFont(Context context, View view, String asset) {
        Typeface typeface = sFonts.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
            sFonts.put(asset, typeface);
        }
        apply(view, typeface);
    }

    /**
     * Recurses through view groups, so every TextView below view, including subclasses such as
     * buttons, gets the font; other views are left alone.
     */
    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}
