/*
 * Stand-in for the engine's utility kit (not served by any registry): dp to px, local images and
 * CSS colours.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;

public class UZUtility {

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The decoded image file, or null when there is none. */
    public static Bitmap getLocalImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** #rgb, #rrggbb or #aarrggbb; transparent for null, empty or unreadable text. */
    public static int parseCssColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String text = color.trim();
        if (text.length() == 4 && text.charAt(0) == '#') {
            text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2)
                    + text.charAt(3) + text.charAt(3);
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
