/*
 * Checks the pixel rules of the static filter methods and of the shading filter on a 3x1 bitmap of
 * two colours and white. It then confirms the source bitmap is left unchanged.
 */
package com.norretro.studioapp.lightingtextphotoeditor.imagefilters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_FiltersTest {

    private static final int A = Color.rgb(100, 150, 200), B = Color.rgb(250, 10, 240);

    private static Bitmap source() {
        Bitmap bitmap = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, A);
        bitmap.setPixel(1, 0, B);
        bitmap.setPixel(2, 0, Color.WHITE);
        return bitmap;
    }

    /**
     * Compares hex strings so that a failure prints readable colours, labelled with the pixel
     * index.
     */
    private static void assertPixels(Bitmap result, int... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("pixel " + i, Integer.toHexString(expected[i]), Integer.toHexString(result.getPixel(i, 0)));
        }
    }

    @Test
    public void pixelRulesClampEachChannelAndLeaveTheSource() {
        // Sepia cuts grey 140.5 to 140 before adding the depth, giving 210, 160 and 140. White's
        // 325 and 275 clamp to 255.
        Bitmap source = source();
        // Grey 140.5, 107.3 and 255, plus depth 100 weighted 0.7, 0.2 and 0.
        assertPixels(Tony_Studio_App_Filters.createSepiaToningEffect(source, 100, 0.7, 0.2, 0.0),
                Color.rgb(210, 160, 140), Color.rgb(177, 127, 107), Color.WHITE);
        // boost scales one channel by 1 + percent / 100. Type 1 is red, so 100 * 1.75 = 175 and
        // 250 clamps to 255. Type 3 below is blue: 200 * 1.1 = 220, and 240 clamps to 255.
        assertPixels(Tony_Studio_App_Filters.boost(source, 1, 75f),
                Color.rgb(175, 150, 200), Color.rgb(255, 10, 240), Color.WHITE);
        assertPixels(Tony_Studio_App_Filters.boost(source, 3, 10f),
                Color.rgb(100, 150, 220), Color.rgb(250, 10, 255), Color.WHITE);
        // Brightness adds -40 to each channel, and B's green of 10 clamps at 0.
        assertPixels(Tony_Studio_App_Filters.doBrightness(source, -40),
                Color.rgb(60, 110, 160), Color.rgb(210, 0, 200), Color.rgb(215, 215, 215));
        // Shading multiplies each channel by the shade's channel over 255. Green gives 150 * 128 /
        // 255 = 75 and 10 * 128 / 255 = 5, red becomes 0 and blue is kept.
        assertPixels(new Tony_Studio_App_ImageFilters().applyShadingFilter(source, Color.parseColor("#0080ff")),
                Color.rgb(0, 75, 200), Color.rgb(0, 5, 240), Color.rgb(0, 128, 255));
        // The source still holds its original pixels after every call, so each result is written
        // to a separate bitmap.
        assertPixels(source, A, B, Color.WHITE);
    }
}
