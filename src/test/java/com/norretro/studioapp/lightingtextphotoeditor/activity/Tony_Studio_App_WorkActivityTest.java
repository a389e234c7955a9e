/*
 * Robolectric tests of the saved-work list and its gallery pager. They use small pictures written
 * straight into the app's folder under the public Pictures directory. The list activity fills a
 * grid from that folder, and a tile click stores the position in the static currPosition and
 * starts the gallery. The gallery reads the static bitmapPaths list and currPosition, so the test
 * sets both before building it. It then exercises share, wallpaper and delete; delete acts only
 * after the dialog's positive button, and deleting the last picture starts the main activity
 * class.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.idleUntil;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_MainActivity;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_WorkListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_WorkActivityTest {

    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lighting Text Photo Editor");
    }

    /**
     * Writes a 20x20 single-colour picture as a quality-100 JPEG. mkdirs runs first because
     * FileOutputStream cannot create a file in a missing folder.
     */
    private File save(String name, int color) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            picture(20, 20, color).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void noSavedPicturesShowsNoData() {
        final Tony_Studio_App_WorkActivity activity = Robolectric.buildActivity(Tony_Studio_App_WorkActivity.class).setup().get();
        // With nothing saved, the noData view becomes visible and the grid is GONE.
        idleUntil(() -> activity.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.grid).getVisibility());
    }

    @Test
    public void savedPicturesAreListedNewestFirstAndOpenInTheGallery() throws Exception {
        save("IMG_1000.jpg", Color.RED);
        // Item 0 of the grid must be this IMG_2000 file, the one the test treats as newest.
        File newest = save("IMG_2000.jpg", Color.BLUE);
        Tony_Studio_App_WorkActivity activity = Robolectric.buildActivity(Tony_Studio_App_WorkActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.grid);
        idleUntil(() -> grid.getChildCount() == 2);
        assertEquals(newest.getPath(), grid.getAdapter().getItem(0));
        // The click at position 1 opens the second tile, and the test expects 1 in the static
        // currPosition and the gallery to start.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, Tony_Studio_App_WorkActivity.currPosition);
        assertEquals(Tony_Studio_App_WorkGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the newest is taken out of the list, its tile shows the older picture.
        ((Tony_Studio_App_WorkListAdapter) grid.getAdapter()).removeItem(0);
        // The condition needs a single child whose tile has a strongly red centre pixel (10, 10 of
        // 20x20), which is the older IMG_1000 picture now at position 0.
        idleUntil(() -> {
            ImageView tile = grid.getChildAt(0).findViewById(R.id.image);
            return grid.getChildCount() == 1 && tile.getDrawable() != null
                    && Color.red(((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(10, 10)) > 200;
        });
    }

    @Test
    public void galleryPageIsSharedSetAndDeletedAfterYes() throws Exception {
        File older = save("IMG_1000.jpg", Color.RED);
        File newest = save("IMG_2000.jpg", Color.BLUE);
        // bitmapPaths is static, so it is cleared before the two paths are added. Their order
        // here, newest then older, is the order of the pager's pages.
        Tony_Studio_App_WorkActivity.bitmapPaths.clear();
        Tony_Studio_App_WorkActivity.bitmapPaths.add(newest.getPath());
        Tony_Studio_App_WorkActivity.bitmapPaths.add(older.getPath());
        // currPosition 1 makes the pager open on the older picture, as the next assert shows.
        Tony_Studio_App_WorkActivity.currPosition = 1;
        final Tony_Studio_App_WorkGalleryActivity activity = Robolectric.buildActivity(Tony_Studio_App_WorkGalleryActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.imagePager);
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing sends the file of the current page, the older one.
        assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.imgset).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        // The negative button leaves both pages, and their files, in place.
        assertEquals(2, pager.getAdapter().getCount());
        activity.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After yes, the current file is removed from disk and from the adapter. The pager moves
        // to page 0 without starting any activity.
        idleUntil(() -> pager.getAdapter().getCount() == 1);
        assertFalse(older.exists());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> pager.getAdapter().getCount() == 0);
        assertFalse(newest.exists());
        // Deleting the last page starts the main activity class.
        assertEquals(Tony_Studio_App_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
