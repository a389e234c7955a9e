package com.norretro.studioapp.lightingtextphotoeditor.imagefilters;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Tony_Studio_App_ImageFilters {

    /**
     * Multiplies each pixel's colour by the shading colour, channel by channel (255 keeps a
     * channel, 0 clears it).
     */
    public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        int[] pixels = Tony_Studio_App_Filters.pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), Color.red(p) * Color.red(shadingColor) / 255,
                    Color.green(p) * Color.green(shadingColor) / 255,
                    Color.blue(p) * Color.blue(shadingColor) / 255);
        }
        return Tony_Studio_App_Filters.bitmapOf(src, pixels);
    }
}
