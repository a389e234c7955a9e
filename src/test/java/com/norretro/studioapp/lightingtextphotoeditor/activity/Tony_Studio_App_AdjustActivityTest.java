/*
 * Robolectric tests of the adjust screen, which takes its picture from
 * Tony_Studio_App_Constant.bitmap and, on save, writes the result back there. One test raises
 * brightness through its seek bar and saves. The other checks the sharpened image shown while the
 * sharpness bar moves.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_AdjustActivityTest {

    @Test
    public void brighterPictureIsHandedBack() {
        Tony_Studio_App_Constant.bitmap = picture(50, 50, Color.rgb(100, 100, 100));
        Tony_Studio_App_AdjustActivity activity = Robolectric.buildActivity(Tony_Studio_App_AdjustActivity.class).setup().get();
        // Called directly with null as the view argument; only the brightness row must become
        // visible.
        activity.setBrightness(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_birgtness).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_contarast).getVisibility());
        // The other bars stay at their neutral values, so brightness alone adds 50.
        ((SeekBar) activity.findViewById(R.id.seekbarBrightness)).setProgress(305);
        // saveIt puts the adjusted picture into Constant.bitmap and finishes the activity.
        activity.saveIt(null);
        Bitmap back = Tony_Studio_App_Constant.bitmap;
        // Grey 100 plus 50 gives 150 in each channel, read at the centre pixel.
        assertEquals(Color.rgb(150, 150, 150), back.getPixel(back.getWidth() / 2, back.getHeight() / 2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharpnessSharpensAnEdgeAndKeepsTheColours() {
        Bitmap source = picture(50, 50, Color.rgb(100, 100, 100));
        for (int x = 25; x < 50; x++) {
            for (int y = 0; y < 50; y++) {
                source.setPixel(x, y, Color.rgb(150, 150, 150));
            }
        }
        Tony_Studio_App_Constant.bitmap = source;
        Tony_Studio_App_AdjustActivity activity = Robolectric.buildActivity(Tony_Studio_App_AdjustActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.seekbarSharpness)).setProgress(475);
        Bitmap shown = ((BitmapDrawable) Tony_Studio_App_AdjustActivity.image.getDrawable()).getBitmap();
        // At x = 10, far from the step at x = 25, the grey stays 100.
        assertEquals(Color.rgb(100, 100, 100), shown.getPixel(10, 25));
        // Next to the step, the dark side dips to 88 and the bright side rises to 163: sharpening
        // overshoots at the edge while flat areas keep their colour.
        assertEquals(Color.rgb(88, 88, 88), shown.getPixel(24, 25));
        assertEquals(Color.rgb(163, 163, 163), shown.getPixel(25, 25));
    }
}
