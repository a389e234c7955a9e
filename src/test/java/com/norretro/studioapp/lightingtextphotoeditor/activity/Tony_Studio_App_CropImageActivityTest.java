/*
 * Robolectric tests of the crop screen's frame, on a 100x100 photo whose left half is red and
 * right half blue, so the crop's colours show where it landed. Drags are given in photo pixels and
 * mapped through the view's image matrix to screen touches. cropDone passes the crop through
 * Constant.bitmap to the sticker screen; getCroppedBitmap returns it directly.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.drag;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_CropImageActivityTest {

    private Tony_Studio_App_CropImageActivity activity;
    private Tony_Studio_App_CropImageActivity.CropView cropView;

    @Before
    public void setUp() {
        // Left half red, right half blue, so the crop's position shows in its colours.
        Bitmap photo = picture(100, 100, Color.RED);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        Tony_Studio_App_Constant.bitmap = photo;
        activity = Robolectric.buildActivity(Tony_Studio_App_CropImageActivity.class).setup().get();
        cropView = activity.findViewById(R.id.cropView);
    }

    /**
     * Drags from one point of the photo to another, in the photo's own pixels.
     */
    private void dragOnPhoto(float fromX, float fromY, float toX, float toY) {
        float[] p = {fromX, fromY, toX, toY};
        // mapPoints converts the x,y pairs in place from photo pixels to view pixels, so a drag
        // lands on the same photo spot at any view scale.
        cropView.getImageMatrix().mapPoints(p);
        drag(cropView, p[0], p[1], p[2], p[3]);
    }

    @Test
    public void doneHandsTheFramedPartToTheStickerScreen() {
        // The 80x80 frame starts at x 10 to 90 with 40 red columns. Moving it 5 left puts it at 5
        // to 85, so crop columns 0 to 44 are red and 45 is blue.
        dragOnPhoto(50, 50, 45, 50);
        activity.cropDone(null);
        Bitmap cropped = Tony_Studio_App_Constant.bitmap;
        assertEquals(80, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(44, 40));
        assertEquals(Color.BLUE, cropped.getPixel(45, 40));

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The sticker screen is built from the started intent and must show the very same bitmap
        // object.
        Tony_Studio_App_EditImageMainActivity stickers = Robolectric.buildActivity(Tony_Studio_App_EditImageMainActivity.class, next).setup().get();
        ImageView image = stickers.findViewById(R.id.image);
        assertSame(cropped, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void frameStaysInsideThePhoto() {
        // A drag far right and up stops at the edges, leaving the frame at x 20 to 100, y 0.
        // Columns 20 to 49 give 30 red, so column 29 is red and 30 is blue.
        dragOnPhoto(50, 50, 400, -300);
        Bitmap moved = cropView.getCroppedBitmap();
        assertEquals(80, moved.getWidth());
        assertEquals(Color.RED, moved.getPixel(29, 0));
        assertEquals(Color.BLUE, moved.getPixel(30, 0));
        // A corner dragged past the edge stops at it.
        dragOnPhoto(20, 80, -50, 150);
        // The frame's bottom-left corner at (20, 80) is dragged to (-50, 150) and clamped to (0,
        // 100), so the frame grows to the whole 100x100 photo.
        assertEquals(100, cropView.getCroppedBitmap().getWidth());
        assertEquals(100, cropView.getCroppedBitmap().getHeight());
    }
}
