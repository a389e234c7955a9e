/*
 * Checks that the helper's getCropBitmap cuts out of a frame capture the area where a picture of
 * the given size appears when fitted inside the frame and centred.
 */
package com.norretro.studioapp.lightingtextphotoeditor.util;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_HelperTest {

    @Test
    public void cropOfTheFrameCaptureIsWhereThePictureIsShown() {
        Tony_Studio_App_Helper helper = new Tony_Studio_App_Helper(RuntimeEnvironment.getApplication());
        // A 200x100 picture fitted in a 320x300 frame is shown 320x160, from row 70.
        Bitmap capture = picture(320, 300, Color.BLACK);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // The green band covers rows 70 to 229, so green at both crop corners shows the crop
        // starts at row 70 and is 160 tall.
        new Canvas(capture).drawRect(0, 70, 320, 230, green);
        Bitmap crop = helper.getCropBitmap(picture(200, 100, Color.RED), capture);
        assertEquals(320, crop.getWidth());
        assertEquals(160, crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(0, 0));
        assertEquals(Color.GREEN, crop.getPixel(319, 159));
        // A tall picture leaves margins at the sides instead.
        assertEquals(150, helper.getCropBitmap(picture(100, 200, Color.RED), capture).getWidth());
    }
}
