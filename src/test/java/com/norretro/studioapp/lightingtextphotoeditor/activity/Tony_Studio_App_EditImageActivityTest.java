/*
 * Drives the image-editing activity under Robolectric as a user would: it clicks views, fills in
 * the text and colour dialogs and taps strip items, then reads the result from the frame's
 * children and from pixel counts. The picture comes in through the static bitmap field of the
 * constant class. setUp fills that field with a 320x200 white image before the activity is built.
 * After saveAndNext, the same field is read back as the edited output. Because the field is static
 * and shared, setUp refills it before each test.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.count;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.idleUntil;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_EditImageActivityTest {

    private ActivityController<Tony_Studio_App_EditImageActivity> controller;
    private Tony_Studio_App_EditImageActivity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // The field is written before buildActivity(...).setup(), so anything the activity reads
        // from it during setup sees this picture.
        Tony_Studio_App_Constant.bitmap = picture(320, 200, Color.WHITE);
        controller = Robolectric.buildActivity(Tony_Studio_App_EditImageActivity.class).setup();
        activity = controller.get();
        frame = activity.findViewById(R.id.frame_layout);
    }

    @Test
    public void typedTextInAChosenFontAndColourIsInTheSavedPicture() {
        activity.findViewById(R.id.textClik).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
        ((Spinner) dialog.findViewById(R.id.font_list)).setSelection(2);
        // The test goes on only once the activity's tf field is non-null after the spinner
        // selection, so the chosen font is in place before Done.
        idleUntil(() -> activity.tf != null);
        dialog.findViewById(R.id.btnColor).performClick();
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup palette = (ViewGroup) ((ViewGroup) colors.findViewById(android.R.id.custom)).getChildAt(0);
        // Child 3 of the palette is the fourth swatch. The last assertion counts exact Color.RED
        // pixels, so this swatch must be drawn as pure red for the test to pass.
        palette.getChildAt(3).performClick();
        colors.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the colour dialog to stop showing puts the positive-button handling ahead of
        // the Done click.
        idleUntil(() -> !colors.isShowing());
        dialog.findViewById(R.id.btnDone).performClick();

        assertTrue(frame.getChildAt(1) instanceof Tony_Studio_App_Water_StickerText);
        // A non-zero width means the text sticker has been laid out before saveAndNext runs.
        idleUntil(() -> frame.getChildAt(1).getWidth() > 0);
        activity.saveAndNext(null);
        assertEquals(Tony_Studio_App_FinalSaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The starting picture is all white, so more than 20 red pixels in the handed-back bitmap
        // can only come from the typed text.
        assertTrue(count(Tony_Studio_App_Constant.bitmap, Color.RED) > 20);
    }

    @Test
    public void emptyTextAddsNoSticker() {
        activity.findViewById(R.id.textClik).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        assertEquals("Please Wtite Text!", ShadowToast.getTextOfLatestToast());
        // Only the one child the frame had after setup remains; the rejected empty text adds
        // nothing beside it.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void tappedEmojiIsAddedOverThePicture() {
        activity.AddSticker(null);
        final RecyclerView strip = activity.findViewById(R.id.recyclerViewSticker);
        // Child 1 of the strip is the one tapped, so the test waits until two children are bound.
        idleUntil(() -> strip.getChildCount() == 2);
        strip.getChildAt(1).findViewById(R.id.img).performClick();
        assertTrue(frame.getChildAt(1) instanceof Tony_Studio_App_Water_StickerViews);
        idleUntil(() -> frame.getChildAt(1).getWidth() > 0);
        // Over 1000 pixels of 0xFFE91E63 appear in getBitmap, a colour the white source does not
        // contain.
        assertTrue(count(activity.getBitmap(), 0xFFE91E63) > 1000);
        // Back from the adjust screen the sticker is part of the picture, not also a sticker.
        activity.clickAdjust(null);
        // pause().resume() takes the activity through the lifecycle of coming back. The two
        // asserts then check the frame's child count and the image view's own bitmap separately.
        controller.pause().resume();
        assertEquals(1, frame.getChildCount());
        assertTrue(count(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap(), 0xFFE91E63) > 1000);
    }

    @Test
    public void tappedFilterPreviewReplacesThePicture() {
        activity.clickFilters(null);
        final RecyclerView strip = activity.findViewById(R.id.recyclerViewFilters);
        // The filter strip has 14 entries. The wait also needs child 1's preview drawable, which
        // can still be null after the child exists.
        assertEquals(14, strip.getAdapter().getItemCount());
        idleUntil(() -> strip.getChildCount() > 2
                && ((ImageView) strip.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);
        strip.getChildAt(1).findViewById(R.id.img).performClick();
        ImageView image = activity.findViewById(R.id.image);
        // Shading #0080ff keeps no red, half the green and all the blue of white.
        assertEquals(Color.rgb(0, 128, 255), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(3, 3));
        activity.saveAndNext(null);
        // saveAndNext writes the filtered picture into the static bitmap, so the same (0, 128,
        // 255) is read back there.
        assertEquals(Color.rgb(0, 128, 255), Tony_Studio_App_Constant.bitmap.getPixel(3, 3));
    }
}
