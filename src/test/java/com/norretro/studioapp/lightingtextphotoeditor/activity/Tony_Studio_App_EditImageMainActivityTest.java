/*
 * Robolectric tests for the main editing activity's sticker workflow on a 200x100 grey picture.
 * They cover adding stickers from the strip, fading them with the opacity bar, resizing and
 * deleting them by touch, and the save, share, wallpaper, gallery and edit-more actions. The
 * private addSticker helper is every test's way in: it opens the strip if needed, taps the first
 * entry and waits for the new frame child to be laid out. Drag and tap coordinates are computed
 * from the frame size and assume each sticker lands as a 96-pixel square centred in the frame.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.count;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.drag;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.idleUntil;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_EditImageMainActivityTest {

    /**
     * Pixels of this colour are counted in the rendered bitmap to measure how much area the
     * sticker covers.
     */
    private static final int STICKER_GREEN = 0xFF4CAF50;
    private Tony_Studio_App_EditImageMainActivity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // Color.GRAY is 0x888888, which is where the 0x88 red check on the saved file comes from.
        Tony_Studio_App_Constant.bitmap = picture(200, 100, Color.GRAY);
        activity = Robolectric.buildActivity(Tony_Studio_App_EditImageMainActivity.class).setup().get();
        frame = activity.findViewById(R.id.frame_layout);
    }

    /**
     * Opens the sticker strip and taps its first sticker (the folder's second file).
     */
    private void addSticker() {
        final RecyclerView strip = activity.findViewById(R.id.recyclerViewSticker);
        // The sticker button is clicked only while the strip is GONE, so a second addSticker call
        // does not press it again while the strip is showing.
        if (strip.getVisibility() == View.GONE) {
            activity.findViewById(R.id.sticker).performClick();
        }
        idleUntil(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).findViewById(R.id.img).performClick();
        // The newest sticker is the frame's last child. Waiting for its width means later drags
        // and taps meet a laid-out view.
        idleUntil(() -> frame.getChildAt(frame.getChildCount() - 1).getWidth() > 0);
    }

    @Test
    public void stickerIsAddedFadedAndSaved() {
        // With no sticker yet, setOpacity only shows a toast.
        activity.setOpacity(null);
        assertEquals("Please select at list one sticker", ShadowToast.getTextOfLatestToast());

        addSticker();
        assertEquals(2, frame.getChildCount());
        View sticker = frame.getChildAt(1);
        activity.setOpacity(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_bar).getVisibility());
        ((SeekBar) activity.findViewById(R.id.opacity)).setProgress(255);
        // Progress 255 gives alpha 1, and further down 128 gives about 0.5 (128 / 255 = 0.502), so
        // alpha follows progress divided by 255.
        assertEquals(1f, sticker.getAlpha(), 0.01f);

        activity.saveImg(null);
        // The saved file is looked for in the app's folder under the public Pictures directory,
        // which must hold exactly one file.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lighting Text Photo Editor");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The 2.0 ratio matches the 200x100 source. The centre pixel is strongly green where the
        // sticker sits, and pixel (5, 5) keeps the grey background within 3 of 0x88.
        assertEquals(2.0, (double) picture.getWidth() / picture.getHeight(), 0.05);
        assertTrue(Color.green(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)) > 150);
        assertEquals(0x88, Color.red(picture.getPixel(5, 5)), 3);

        activity.shareImg(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The cast to View picks the activity's click handler; a bare null would also match the
        // inherited Context.setWallpaper overloads.
        activity.setWallpaper((View) null);
        assertEquals(picture.getWidth(), shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // A second setOpacity call must leave the already visible bar shown.
        activity.setOpacity(null);
        assertTrue(activity.findViewById(R.id.opacity).isShown());
        activity.openGallery(null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked result is the saved file itself. It must start the crop activity and put a
        // picture of the same width into the static bitmap.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved[0])));
        assertEquals(Tony_Studio_App_CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picture.getWidth(), Tony_Studio_App_Constant.bitmap.getWidth());

        ((SeekBar) activity.findViewById(R.id.opacity)).setProgress(128);
        // The sticker view kept from before the gallery pick still follows the opacity bar.
        assertEquals(0.5f, sticker.getAlpha(), 0.01f);
        activity.editMore(null);
        assertEquals(Tony_Studio_App_EditImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // editMore hands the same-width picture on through the static bitmap.
        assertEquals(picture.getWidth(), Tony_Studio_App_Constant.bitmap.getWidth());
    }

    @Test
    public void cornerHandleScalesTheSticker() {
        addSticker();
        int before = count(activity.getBitmap(), STICKER_GREEN);
        // right and bottom are the lower-right corner of a 96-pixel sticker centred in the frame.
        // Dragging that corner 48 further out doubles the side to 192 only if the sticker scales
        // about its centre, which gives the 4.0 area ratio; a corner-anchored scale would give 144
        // and 2.25.
        float right = (frame.getWidth() + 96) / 2f, bottom = (frame.getHeight() + 96) / 2f;
        drag(frame, right, bottom, right + 48, bottom + 48);
        assertEquals(4.0, (double) count(activity.getBitmap(), STICKER_GREEN) / before, 0.2);
    }

    @Test
    public void tapsSwitchEditBetweenStickersAndDeleteOnlyTheEditedOne() {
        addSticker();
        View first = frame.getChildAt(1);
        addSticker();
        View second = frame.getChildAt(2);
        // The second sticker is moved off the first, then the first one's corner is tapped.
        float left = (frame.getWidth() - 96) / 2f, top = (frame.getHeight() - 96) / 2f;
        // The drag starts in the middle of both stickers and moves the second one, added last, 100
        // pixels to the right.
        drag(frame, left + 48, top + 48, left + 148, top + 48);
        // A tap 2 pixels inside the corner makes the first sticker the edited one without deleting
        // it. The tap exactly on the corner then removes it.
        tap(frame, left + 2, top + 2);
        assertEquals(3, frame.getChildCount());
        tap(frame, left, top);
        assertEquals(2, frame.getChildCount());
        // After the removal, the second sticker moves down to child index 1, and the first has no
        // parent.
        assertEquals(second, frame.getChildAt(1));
        assertTrue(first.getParent() == null);
        // Now the second is not in edit: its delete corner only brings it into edit.
        tap(frame, left + 102, top + 2);
        assertEquals(2, frame.getChildCount());
        // After the 100-pixel drag, the second sticker's corner is at left + 100.
        tap(frame, left + 100, top);
        assertEquals(1, frame.getChildCount());
    }
}
