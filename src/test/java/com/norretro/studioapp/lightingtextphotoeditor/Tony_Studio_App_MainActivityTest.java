/*
 * Robolectric tests that drive the home screen. They cover its button to My Work, the exit dialog,
 * the camera and gallery flows that hand a picture to the crop screen, and the more-apps grid
 * filled from a local PromoServer. Each test starts its own server on stubs/promo and clears the
 * static package flag. tearDown waits for queued AsyncTasks before stopping the server. Background
 * results are awaited with idleUntil, which runs the main looper until a condition holds or fails
 * after fifteen seconds.
 */
package com.norretro.studioapp.lightingtextphotoeditor;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.idleUntil;
import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretro.studioapp.lightingtextphotoeditor.activity.Tony_Studio_App_CropImageActivity;
import com.norretro.studioapp.lightingtextphotoeditor.activity.Tony_Studio_App_WorkActivity;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import promoserver.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_MainActivityTest {

    /**
     * Set to null by a test that stops the server itself, which tearDown checks before stopping
     * it.
     */
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        // Static state lives across tests in one process, so this flag is cleared before each one.
        Tony_Studio_App_ExcelData_Utils.packageisLoad = false;
        // Answers from the files under stubs/promo; the grid tests expect three apps from it.
        server = new PromoServer(Paths.get("stubs/promo")).start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The fetches and clicks a test started reach the server before it stops.
        Tony_Studio_App_TestSupport.drainAsyncTasks();
        if (server != null) {
            server.stop();
        }
    }

    private Tony_Studio_App_MainActivity start() {
        // setup runs create, start, resume and visible, so views can be found as soon as this
        // returns.
        return Robolectric.buildActivity(Tony_Studio_App_MainActivity.class).setup().get();
    }

    @Test
    public void homeOpensMyWorkAndAsksBeforeLeaving() {
        Tony_Studio_App_MainActivity activity = start();
        assertNotNull(((TextView) activity.findViewById(R.id.title)).getTypeface());
        // Tapping imgWork must start the work screen.
        activity.findViewById(R.id.imgWork).performClick();
        assertEquals(Tony_Studio_App_WorkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two back presses: the first, answered No, must leave the activity running; the second,
        // answered Yes, must finish it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets queued looper work run before isFinishing is checked.
        idleUntil(() -> !dialog.isShowing());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
    }

    @Test
    public void moreAppsListsTheOtherAppsAndCountsAClick() {
        Tony_Studio_App_MainActivity activity = start();
        final GridView grid = activity.findViewById(R.id.gridView);
        // The app list arrives in the background, so the grid is waited on rather than read at
        // once.
        idleUntil(() -> grid.getChildCount() == 3);
        final ImageView icon = grid.getChildAt(0).findViewById(R.id.icon);
        // Icons load on their own, after the cells appear.
        idleUntil(() -> icon.getDrawable() != null);
        assertEquals("Flash Light", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.img)).getDrawable());

        // btn_install opens the store page and reports a click to the server. The report is sent
        // in the background, so the count is waited for.
        grid.getChildAt(1).findViewById(R.id.btn_install).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.promo.collage"), market.getData());
        idleUntil(() -> server.clicks("com.example.promo.collage") == 1);
        // Tapping the whole cell also opens the store page for that cell's app.
        grid.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.promo.stickers", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeRecreatedWhileTheListIsFetchedShowsIt() {
        // The first fetch of a fresh process is held back until Home has been recreated.
        Tony_Studio_App_ExcelData_Utils.packArr = null;
        Tony_Studio_App_ExcelData_Utils.namearr = null;
        // A task that blocks on this latch occupies SERIAL_EXECUTOR, so the home screen's fetch
        // queued behind it can't run until the latch is released.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ActivityController<Tony_Studio_App_MainActivity> home;
        try {
            home = Robolectric.buildActivity(Tony_Studio_App_MainActivity.class).setup().recreate();
        } finally {
            // Released in finally, so a failing setup or recreate doesn't leave the executor
            // blocked for later tests.
            hold.countDown();
        }
        // Once the held fetch completes, the recreated activity must still show all three apps.
        final GridView grid = home.get().findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() == 3);
    }

    @Test
    public void moreAppsLeavesOutAnInstalledApp() {
        // With the collage app reported installed, the grid leaves it out, so two cells remain and
        // Sticker Maker moves to position 1.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.promo.collage";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        final GridView grid = start().findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Sticker Maker", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void unreachablePromoServerLeavesTheListEmpty() {
        // Stopping the server makes the fetch fail, and the null tells tearDown there is nothing
        // left to stop.
        server.stop();
        server = null;
        start();
        // After a failed fetch the list ends up non-null but empty.
        idleUntil(() -> Tony_Studio_App_ExcelData_Utils.packArr != null);
        assertEquals(0, Tony_Studio_App_ExcelData_Utils.packArr.size());
    }

    @Test
    public void offlineHomeAsksForInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the home screen shows this toast on start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndCropped() throws Exception {
        // Registers TestSupport's media store provider under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(Tony_Studio_App_TestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
        Tony_Studio_App_MainActivity activity = start();
        activity.findViewById(R.id.imgCamera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written to the exact file the camera was asked to fill.
        String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (OutputStream out = new FileOutputStream(path)) {
            picture(40, 20, Color.RED).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(path);
        // ROTATE_90 on a 40x20 photo, which the helper must turn into 20x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // RESULT_OK with null data: the activity must use the Uri it kept when starting the
        // camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(20, Tony_Studio_App_Constant.bitmap.getWidth());
        assertEquals(40, Tony_Studio_App_Constant.bitmap.getHeight());
        assertEquals(Tony_Studio_App_CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second capture, cancelled, must show the cancel toast instead.
        activity.findViewById(R.id.imgCamera).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled image capture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoGoesToTheCropScreen() throws Exception {
        Robolectric.setupContentProvider(Tony_Studio_App_TestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
        Tony_Studio_App_MainActivity activity = start();
        // The provider's query maps the Uri's last segment to a file in the cache folder, so the
        // content Uri below resolves to this file.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture(30, 50, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.imgGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/picked.png")));
        // Pixel (10, 10) lies inside the 30x50 picture, so blue shows it was decoded from that
        // file.
        assertEquals(Color.BLUE, Tony_Studio_App_Constant.bitmap.getPixel(10, 10));
        assertEquals(Tony_Studio_App_CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.imgGallery).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled image load", ShadowToast.getTextOfLatestToast());
    }
}
