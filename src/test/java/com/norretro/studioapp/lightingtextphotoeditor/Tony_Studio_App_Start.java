package com.norretro.studioapp.lightingtextphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import promoserver.PromoServer;

/**
 * The host's part of starting the app (the README's start command, left out of the test run): the
 * promo stand-in server runs, the launcher activity starts as the system would start it, and what
 * its screen shows is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_Start {

    @Test
    public void start() throws Exception {
        PromoServer server = new PromoServer(Paths.get("stubs/promo")).start();
        try {
            Tony_Studio_App_MainActivity activity = Robolectric.buildActivity(Tony_Studio_App_MainActivity.class).setup().get();
            final GridView grid = activity.findViewById(R.id.gridView);
            Tony_Studio_App_TestSupport.idleUntil(() -> grid.getChildCount() > 0);
            Thread.sleep(1000);
            Tony_Studio_App_TestSupport.idleUntil(() -> true);
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
