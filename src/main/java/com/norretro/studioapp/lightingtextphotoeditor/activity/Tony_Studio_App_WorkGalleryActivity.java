/*
 * Pages through the saved images one at a time and lets the user share, delete or set the current
 * one as wallpaper. The pager adapter is built on WorkActivity's static path list and opens at
 * WorkActivity's stored index, so the position the pager reports matches the index the grid used.
 * Deleting confirms with a dialog, removes the file and its path, then keeps the pager on a valid
 * page; when no images remain it returns to the main screen. Wallpaper is taken from a snapshot of
 * the pager as drawn, not from the saved file.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.Tony_Studio_App_MainActivity;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.io.IOException;
import java.util.ArrayList;

public class Tony_Studio_App_WorkGalleryActivity extends Activity {

    Context mContext;
    Tony_Studio_App_Helper helper;

    ImageButton back;
    Tony_Studio_App_WorkGalleryAdapter adapter;
    ViewPager imagePager;
    ImageView delete, setas, undo;

    public static ArrayList<String> bitmapPaths = new ArrayList<String>();
    /**
     * Pager index captured by the share and delete clicks; the confirm dialog reads it later,
     * after the user answers.
     */
    int position;
    ImageView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tony_studio_app_activity_work_gallery);

        mContext = this;
        helper = new Tony_Studio_App_Helper(mContext);

        bindViews();
        new ImageLoadTask().execute();

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                position = imagePager.getCurrentItem();
                // Looks the path up in WorkActivity's list, the same list the adapter pages over,
                // so the index matches the page shown.
                helper.shareBitmapImageByPath(Tony_Studio_App_WorkActivity.bitmapPaths.get(position));

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Captured now because the dialog acts later and the pager could move in between.
                position = imagePager.getCurrentItem();
                deletePicture();
            }
        });

        setas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Snapshot of the visible pager area as drawn, scaled to the view, rather than the
                // full-size file.
                Bitmap bmp = getFrameBitmap();
                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                try {
                    myWallpaperManager.setBitmap(bmp);
                    Toast.makeText(getApplicationContext(),
                            "set Successfully..", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // On failure only a stack trace is printed and no toast appears.
                    e.printStackTrace();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        imagePager = (ViewPager) findViewById(R.id.imagePager);
        share = (ImageView) findViewById(R.id.imgShare);
        delete = (ImageView) findViewById(R.id.imgDelete);
        setas = (ImageView) findViewById(R.id.imgset);
        back = (ImageButton) findViewById(R.id.back);
    }

    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            adapter = null;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Fills this class's own static list; the adapter below is built on WorkActivity's
            // list instead.
            bitmapPaths = helper.LoadListOfFiles(helper.getAppName());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapter = new Tony_Studio_App_WorkGalleryAdapter(mContext,
                    Tony_Studio_App_WorkActivity.bitmapPaths);
            adapter.notifyDataSetChanged();

            imagePager.setAdapter(adapter);
            // Opens on the image tapped in the grid.
            imagePager.setCurrentItem(Tony_Studio_App_WorkActivity.currPosition);
        }
    }

    public void deletePicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure want to delete this picture permenantly?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uses the field set by the delete click, not a fresh read of the pager.
                        deleteImage(position);
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteImage(int position) {

        // The file is deleted before its path leaves the list, since the path is read from the
        // list at this index.
        helper.deleteFileByPath(Tony_Studio_App_WorkActivity.bitmapPaths.get(position));

        // The adapter holds WorkActivity's list by reference, so this removal also shortens the
        // grid's list.
        position = adapter.removeView(imagePager, position);
        // Deleting the last page leaves the index one past the end; for example with 3 pages,
        // deleting index 2 leaves 2 pages, 2 == 2, so the pager moves to index 1.
        if (position == adapter.getCount()) {
            position = position - 1;

        }
        imagePager.setCurrentItem(position);
        // Nothing left to show, so the main screen is opened, clearing the screens above it.
        if (adapter.getCount() < 1) {
            Intent i = new Intent(mContext, Tony_Studio_App_MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    public Bitmap getFrameBitmap() {
        // Building the cache explicitly makes the copy reflect the current page; the copy is
        // needed because destroyDrawingCache frees the cached bitmap.
        imagePager.postInvalidate();
        imagePager.setDrawingCacheEnabled(true);
        imagePager.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(imagePager.getDrawingCache());
        imagePager.destroyDrawingCache();
        return bm;
    }

}
