/*
 * Robolectric test of the apps grid adapter's view recycling after an item is removed. The row
 * built for position 0 is handed back for position 0 once the list holds only frm1. Its image must
 * then show frm1 rather than the frm0 it was built with.
 */
package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Tony_Studio_App_AppsAdapterTest {

    @Test
    public void aRowReusedAfterARemovalShowsTheNextImage() {
        Context context = RuntimeEnvironment.getApplication();
        Tony_Studio_App_AppsAdapter adapter = new Tony_Studio_App_AppsAdapter(context, new ArrayList<>(Arrays.asList("frm0", "frm1")));
        GridView grid = new GridView(context);
        View row = adapter.getView(0, null, grid);
        adapter.removeItem(0);
        // The grid hands a row back only for its own position.
        adapter.getView(0, row, grid);
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
        // frm1 is decoded from resources, and its centre pixel is compared with the shown bitmap's
        // centre. Each centre is computed from its own bitmap, so the two images need not be the
        // same size.
        Bitmap frm1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.frm1);
        assertEquals(frm1.getPixel(frm1.getWidth() / 2, frm1.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
