/*
 * Static helpers for screen width and rounded corners: one paints a bitmap through a clamped
 * shader into a rounded rectangle, the other builds a filled drawable with rounded corners.
 */
package com.example.modulemydialog.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

public class ViewUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A copy of the bitmap with its corners rounded to the given radius in pixels. */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int corner) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader supplies the source pixels; pixels outside the rounded rectangle stay
        // transparent in the ARGB_8888 output.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is used for both x and y, so a corner of 10 on a 40 by 40 bitmap cuts a
        // 10-pixel arc at each corner.
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), corner, corner, paint);
        return output;
    }

    public static GradientDrawable createRoundCornerShapeDrawable(int corner, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // color is an ARGB color int, not a resource id.
        drawable.setCornerRadius(corner);
        drawable.setColor(color);
        return drawable;
    }
}
