/*
 * Shows a grid of the saved images found by the helper under the app's name, and opens the gallery
 * pager when one is tapped. The path list is loaded on a background thread by ImageLoadTask each
 * time the screen resumes, so the grid reflects deletions made in the gallery. The loaded list and
 * the tapped index are kept in static fields that Tony_Studio_App_WorkGalleryActivity reads
 * directly, so the gallery shows the same list this grid used. A null or empty list hides the grid
 * and shows the no-data text instead.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_WorkListAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.util.ArrayList;
import java.util.Collections;

public class Tony_Studio_App_WorkActivity extends Activity {

    Context mContext;
    Tony_Studio_App_Helper helper;
    Tony_Studio_App_WorkListAdapter adapter;
    ImageButton back;
    private LinearLayout progressBar;
    private GridView grid;
    TextView noData;
    /**
     * Static so the gallery screen can read and shrink the same list; it is replaced on every
     * reload.
     */
    public static ArrayList<String> bitmapPaths = new ArrayList<String>();
    /**
     * Index of the last tapped grid cell; the gallery opens its pager at this index.
     */
    public static int currPosition;
    InterstitialAd entryInterstitialAd;

    @Override
    public void onBackPressed() {
        // super runs first and finishes the screen, then the interstitial is shown if it has
        // loaded.
        super.onBackPressed();
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tony_studio_app_activity_mywork);

        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        banAdView.loadAd(adRequest1);

        mContext = this;
        helper = new Tony_Studio_App_Helper(mContext);

        bindViews();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stored before starting the gallery so it is set when the gallery's load task
                // reads it.
                currPosition = position;
                startActivity(new Intent(mContext,
                        Tony_Studio_App_WorkGalleryActivity.class));
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }
        });

    }

    private void bindViews() {
        back = (ImageButton) findViewById(R.id.back);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        grid = (GridView) findViewById(R.id.grid);
        noData = (TextView) findViewById(R.id.noData);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // adapter is cleared while loading so a stale one is not kept across reloads.
            progressBar.setVisibility(View.VISIBLE);
            adapter = null;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Only the file list is read off the main thread; every view change happens in
            // onPostExecute.
            bitmapPaths = helper.LoadListOfFiles(helper.getAppName());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            if (bitmapPaths != null) {
                // Sorted ascending, then reversed after the adapter is built, giving descending
                // order; for example ["b","a","c"] becomes ["a","b","c"] and then ["c","b","a"].
                Collections.sort(bitmapPaths);
                if (bitmapPaths.size() > 0) {
                    adapter = new Tony_Studio_App_WorkListAdapter(mContext,
                            bitmapPaths);
                    adapter.notifyDataSetChanged();
                    Collections.reverse(bitmapPaths);
                    grid.setAdapter(adapter);
                } else {
                    // Empty and null results take the same path: the no-data text is shown and the
                    // grid is hidden.
                    noData.setVisibility(View.VISIBLE);
                    grid.setVisibility(View.GONE);
                }
            } else {
                noData.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is loaded
        // again after returning from the gallery.
        new ImageLoadTask().execute();
    }

}
