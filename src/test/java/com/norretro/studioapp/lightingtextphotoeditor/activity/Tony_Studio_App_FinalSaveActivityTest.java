/*
 * Robolectric test of the final save activity's three actions on a 100x50 blue picture taken from
 * the static bitmap field. It sets the picture as the system wallpaper, shares it through a
 * chooser and saves it to the app's folder under the public Pictures directory.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import static com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_FinalSaveActivityTest {

    @Test
    public void pictureIsSetAsWallpaperSharedAndSaved() {
        Tony_Studio_App_Constant.bitmap = picture(100, 50, Color.BLUE);
        Tony_Studio_App_FinalSaveActivity activity = Robolectric.buildActivity(Tony_Studio_App_FinalSaveActivity.class).setup().get();

        // The View cast selects the click handler rather than an inherited Context.setWallpaper
        // overload.
        activity.setWallpaper((android.view.View) null);
        assertEquals(Color.BLUE, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        activity.shareImg(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its EXTRA_STREAM names a file
        // that decodes back to the blue picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A floor of 240 rather than exact equality leaves room for how the shared file was
        // encoded.
        assertTrue(Color.blue(BitmapFactory.decodeFile(shared.getPath()).getPixel(5, 5)) > 240);

        activity.saveImg(null);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lighting Text Photo Editor").listFiles();
        assertEquals(1, saved.length);
        Bitmap savedPicture = BitmapFactory.decodeFile(saved[0].getPath());
        // A width of twice the height means the 100x50 proportions survived the save.
        assertEquals(2 * savedPicture.getHeight(), savedPicture.getWidth());
    }
}
