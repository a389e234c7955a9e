/*
 * Robolectric test of the effects activity's overlay choice. It opens the flower and paper strips,
 * taps entries and clears each one with the none view. It then checks that the result is saved and
 * handed back. The picture comes in through the static bitmap field, set to 200x100 white before
 * the activity is built. saveAndPrevious writes the combined result back into that same field, and
 * the activity then finishes.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.count;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.idleUntil;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_EffectsActivityTest {

    /**
     * Waits for the strip to bind at least one child, then clicks the image inside the first
     * entry.
     */
    private static void tapFirst(final RecyclerView list) {
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.img).performClick();
    }

    @Test
    public void overlaysAreChosenClearedAndHandedBack() {
        Tony_Studio_App_Constant.bitmap = picture(200, 100, Color.WHITE);
        Tony_Studio_App_EffectsActivity activity = Robolectric.buildActivity(Tony_Studio_App_EffectsActivity.class).setup().get();
        final ImageView image = activity.findViewById(R.id.image);
        // The test goes on only once the main image has a drawable.
        idleUntil(() -> image.getDrawable() != null);
        ImageView flower = activity.findViewById(R.id.imgFlower);
        ImageView paper = activity.findViewById(R.id.imgPaper);
        View none = activity.findViewById(R.id.none);

        activity.effectFlowers(null);
        tapFirst(activity.findViewById(R.id.recyclerView));
        // none clears the overlay of the strip that is open. After the flower strip, it leaves a
        // BitmapDrawable whose bitmap is null.
        none.performClick();
        assertNull(((BitmapDrawable) flower.getDrawable()).getBitmap());
        // The flower is chosen again so the saved result contains one.
        tapFirst(activity.findViewById(R.id.recyclerView));
        activity.effectPapers(null);
        tapFirst(activity.findViewById(R.id.recyclerViewFilters));
        // With the paper strip open, none clears only the paper; the flower overlay keeps its
        // bitmap.
        none.performClick();
        assertNull(((BitmapDrawable) paper.getDrawable()).getBitmap());
        assertTrue(((BitmapDrawable) flower.getDrawable()).getBitmap() != null);
        tapFirst(activity.findViewById(R.id.recyclerViewFilters));

        activity.saveImg(null);
        assertEquals(1, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lighting Text Photo Editor").list().length);
        activity.saveAndPrevious(null);
        Bitmap back = Tony_Studio_App_Constant.bitmap;
        // The 2.0 ratio follows from the 200x100 source. The colour counts check that pixels of
        // 0xFFFFEB3B, 0xFFD7CCC8 and the white picture all reach the handed-back bitmap.
        assertEquals(2.0, (double) back.getWidth() / back.getHeight(), 0.05);
        assertTrue(count(back, 0xFFFFEB3B) > 0);
        assertTrue(count(back, 0xFFD7CCC8) > 0);
        assertTrue(count(back, Color.WHITE) > 0);
        assertTrue(activity.isFinishing());
    }
}
