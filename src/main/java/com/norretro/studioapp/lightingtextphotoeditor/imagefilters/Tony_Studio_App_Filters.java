package com.norretro.studioapp.lightingtextphotoeditor.imagefilters;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel-by-pixel colour filters. Each returns a new bitmap and leaves its source as it was; every
 * channel is clamped to 0..255 and alpha is kept.
 */
public class Tony_Studio_App_Filters {

    static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    static int[] pixelsOf(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    static Bitmap bitmapOf(Bitmap src, int[] pixels) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return result;
    }

    /**
     * Each pixel becomes its grey value plus depth times the weight of each channel.
     */
    public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            double grey = 0.3 * Color.red(p) + 0.59 * Color.green(p) + 0.11 * Color.blue(p);
            pixels[i] = Color.argb(Color.alpha(p), clamp(grey + depth * red),
                    clamp(grey + depth * green), clamp(grey + depth * blue));
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Raises one channel (1 red, 2 green, 3 blue) by the given percent.
     */
    public static Bitmap boost(Bitmap src, int type, float percent) {
        int[] pixels = pixelsOf(src);
        double factor = 1 + percent / 100.0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            if (type == 1) {
                r = clamp(r * factor);
            } else if (type == 2) {
                g = clamp(g * factor);
            } else if (type == 3) {
                b = clamp(b * factor);
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        return bitmapOf(src, pixels);
    }

    /**
     * Adds value to each colour channel.
     */
    public static Bitmap doBrightness(Bitmap src, int value) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value),
                    clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
        }
        return bitmapOf(src, pixels);
    }
}
