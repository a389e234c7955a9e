/*
 * Displays the finished image held in the shared constant bitmap and lets the user set it as
 * wallpaper, share it or save it. Each action first builds its output bitmap in getBitmap, which
 * passes the image view's bitmap and a snapshot of the frame layout to the helper for cropping.
 * One interstitial ad is loaded in onCreate and shown after share, save or back only if it has
 * finished loading by then, and a banner ad is loaded into the layout.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.io.IOException;

public class Tony_Studio_App_FinalSaveActivity extends Activity {
	private Context mContext;
    Tony_Studio_App_Helper helper;
    ImageButton back;
    /**
     * Static, so each onCreate replaces it with the newest view, and getBitmap reads it.
     */
    public static ImageView image;
    FrameLayout frame_layout;
    InterstitialAd entryInterstitialAd;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tony_studio_app_activity_final_save);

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
        // getBitmap later casts this view's drawable to BitmapDrawable, so it relies on this
        // bitmap having been set.
        image.setImageBitmap(Tony_Studio_App_Constant.bitmap);

	}

	private void bindViews() {
		image = (ImageView) findViewById(R.id.image);
		back = (ImageButton) findViewById(R.id.back);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

	}

    public void setWallpaper(View view) {
        try {
            // Uses the Activity's own setWallpaper(Bitmap) overload; on IOException only a stack
            // trace is printed and no toast appears.
            setWallpaper(getBitmap());
            Toast.makeText(mContext, "Set As Wallpaper Successfully..!", Toast.LENGTH_LONG)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void shareImg(View v){
        helper.shareBitmapImage(getBitmap());
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

    public void saveImg(View v){
        helper.saveBitmap(getBitmap());
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

	public Bitmap getBitmap() {
		Bitmap originalBitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

		frame_layout.setDrawingCacheEnabled(true);
		// The cache is copied because turning caching off on the next line discards the cached
		// bitmap.
		Bitmap frameBitmap = Bitmap.createBitmap(frame_layout.getDrawingCache());
		frame_layout.setDrawingCacheEnabled(false);

		return helper.getCropBitmap(originalBitmap, frameBitmap);
	}

    @Override
    public void onBackPressed() {
        // super is not called, so whether the screen closes depends entirely on the helper.
        helper.onBackPressed();
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }
}
