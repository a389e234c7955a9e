/*
 * Lets the user overlay decorative effect images on the shared photo, then return the result or
 * save it. onCreate reads the size of Tony_Studio_App_Constant.bitmap, and after a 500 ms delay
 * scales the bitmap to fit frame_layout and sizes both the frame and the image view to match. Two
 * horizontal lists, one fed from the "effects" assets folder and one from the "pixel" folder, are
 * toggled so that opening one hides the other. Leaving by back or by saveAndPrevious writes the
 * composed frame back to Constant.bitmap for the previous screen, and saveImg stores it through
 * the helper.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_EffectsAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_PaperEffectsAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.io.IOException;
import java.util.ArrayList;

public class Tony_Studio_App_EffectsActivity extends Activity
{

    public static ImageView image;
    FrameLayout frame_layout;
    Tony_Studio_App_Helper helper;
    /**
     * Size of the shared bitmap, read once in onCreate; bitmapResize uses these values as the
     * source aspect ratio.
     */
    int width;
    int height;
    private Context mContext;
    Tony_Studio_App_EffectsAdapter effectsAdapter;
    Tony_Studio_App_PaperEffectsAdapter paperEffectsAdapter;
    public static RecyclerView recyclerEffects,recyclerViewFilters;
    ImageButton back,none;
    public static ImageView imgFlower,imgPaper;
    RelativeLayout rel;
    private String[] effectNames,paperNames;
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tony_studio_app_activity_effects);

        entryInterstitialAd=new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        mContext = this;
        helper = new Tony_Studio_App_Helper(mContext);
        bindViews();

        // Constant.bitmap must be non-null when this activity starts, or these calls fail.
        width = Tony_Studio_App_Constant.bitmap.getWidth();
        height = Tony_Studio_App_Constant.bitmap.getHeight();

        Log.e("widt", "" + width);
        Log.e("height", "" + height);

        // Delayed so that frame_layout has been laid out before bitmapResize reads its width and
        // height, which are zero before the first layout pass.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                handler.removeCallbacks(this);
                Bitmap resized = bitmapResize();
                // The frame is centred and resized to exactly the scaled bitmap, and the image
                // view gets the same size with FIT_XY, so the frame and the photo share one area.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(resized.getWidth(), resized.getHeight()); // width,height
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                frame_layout.setLayoutParams(relativeParams);

                image.setLayoutParams(new FrameLayout.LayoutParams(resized.getWidth(), resized.getHeight()));
                image.setImageBitmap(resized);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }, 500);

        try {
            effectNames = getApplicationContext().getAssets().list("effects");

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            paperNames = getApplicationContext().getAssets().list("pixel");

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    private void bindViews()
    {
        back = (ImageButton) findViewById(R.id.back);
        image = (ImageView) findViewById(R.id.image);
        imgFlower = (ImageView) findViewById(R.id.imgFlower);
        imgPaper = (ImageView) findViewById(R.id.imgPaper);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        none = (ImageButton) findViewById(R.id.none);
        rel = (RelativeLayout) findViewById(R.id.rel);
        recyclerEffects = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerEffects.setLayoutManager(mLayoutManager);
        recyclerViewFilters = (RecyclerView) findViewById(R.id.recyclerViewFilters);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFilters.setLayoutManager(mLayoutManager1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the overlay of whichever list is open: the flower layer while the effects
                // list is visible, otherwise the paper layer.
                if(recyclerEffects.getVisibility()==View.VISIBLE){
                    imgFlower.setImageBitmap(null);
                }
                else{
                    imgPaper.setImageBitmap(null);
                }

            }
        });
    }

    /**
     * Opening builds a new adapter from getStickers, shows the none button and rel, and hides the
     * papers list; closing hides all three.
     */
    public void effectFlowers(View v) {
        if (recyclerEffects.getVisibility() == View.GONE) {
            effectsAdapter = new Tony_Studio_App_EffectsAdapter(mContext, getStickers());
            recyclerEffects.setAdapter(effectsAdapter);
            recyclerEffects.setVisibility(View.VISIBLE);
            none.setVisibility(View.VISIBLE);
            rel.setVisibility(View.VISIBLE);
            recyclerViewFilters.setVisibility(View.GONE);
        } else {
            recyclerEffects.setVisibility(View.GONE);
            none.setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors effectFlowers for the paper list, using getPaperStickers, and hides the effects list
     * when opening.
     */
    public void effectPapers(View v) {
        if (recyclerViewFilters.getVisibility() == View.GONE) {
            paperEffectsAdapter = new Tony_Studio_App_PaperEffectsAdapter(mContext, getPaperStickers());
            recyclerViewFilters.setAdapter(paperEffectsAdapter);
            recyclerViewFilters.setVisibility(View.VISIBLE);
            none.setVisibility(View.VISIBLE);
            rel.setVisibility(View.VISIBLE);
            recyclerEffects.setVisibility(View.GONE);
        } else {
            recyclerViewFilters.setVisibility(View.GONE);
            none.setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both lists before capturing the frame, so saving does not depend on which picker is
     * open.
     */
    public void saveImg(View v) {
        recyclerEffects.setVisibility(View.GONE);
        recyclerViewFilters.setVisibility(View.GONE);
        helper.saveBitmap(getBitmap());

        if (entryInterstitialAd.isLoaded())
        {
            entryInterstitialAd.show();
        }
    }

    /**
     * Stores the composed image and goes back; onBackPressed captures the frame and stores it
     * again before finishing.
     */
    public void saveAndPrevious(View v) {
        Tony_Studio_App_Constant.bitmap = getBitmap();
        onBackPressed();
    }

    /**
     * Same capture as the sticker screen: the image view must hold a BitmapDrawable, and the frame
     * snapshot is taken while the drawing cache is enabled.
     */
    public Bitmap getBitmap()
    {
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        frame_layout.setDrawingCacheEnabled(true);
        Bitmap bmOverlay = Bitmap.createBitmap(frame_layout.getDrawingCache());
        frame_layout.setDrawingCacheEnabled(false);
        return helper.getCropBitmap(bmp, bmOverlay);
    }

    /**
     * Builds the names "effect_1" to "effect_22" from numbers rather than from the assets listing.
     */
    public ArrayList<String> getEffects() {
        ArrayList<String> stickers = new ArrayList<String>();
        for (int i = 1; i <= 22; i++) {
            stickers.add("effect_" + i);
        }
        return stickers;
    }

    /**
     * Builds the names "pixel_1" to "pixel_5" the same way.
     */
    public ArrayList<String> getPaperEffects() {
        ArrayList<String> stickers = new ArrayList<String>();
        for (int i = 1; i <= 5; i++) {
            stickers.add("pixel_" + i);
        }
        return stickers;
    }

    @Override
    public void onBackPressed()
    {
        // Stored before super.onBackPressed finishes the activity, so the previous screen can read
        // the composed image from the shared constant.
        Tony_Studio_App_Constant.bitmap = getBitmap();

        super.onBackPressed();

        if (entryInterstitialAd.isLoaded())
        {
            entryInterstitialAd.show();
        }
    }

    public ArrayList<String> getStickers()
    {
        ArrayList<String> stickers = new ArrayList<String>();
        // Skips index 0 of the assets listing, as getPaperStickers below also does; an empty
        // listing gives an empty list.
        for (int i = 1; i < effectNames.length; i++)
        {
            stickers.add(effectNames[i]);
        }
        return stickers;
    }

    public ArrayList<String> getPaperStickers()
    {
        ArrayList<String> stickers = new ArrayList<String>();
        for (int i = 1; i < paperNames.length; i++)
        {
            stickers.add(paperNames[i]);
        }
        return stickers;
    }

    /**
     * Fits the image inside frame_layout, keeping its aspect ratio, using integer arithmetic.
     * Landscape or square images start at the full layout width and portrait ones at the full
     * height, and the other side is clamped if it overflows. Example: 2000x1900 into 1080x1000
     * first gives 1080x1026; 1026 exceeds 1000, so the width becomes 1080*1000/1026 = 1052 and the
     * height 1000.
     */
    public Bitmap bitmapResize()
    {
        int layoutwidth=frame_layout.getWidth();
        int layoutheight=frame_layout.getHeight();

        int newwidth;
        int newheight;

        int imagewidth=width;
        int imageheight=height;

        if(imagewidth>=imageheight)
        {
            newwidth=layoutwidth;
            newheight=(newwidth*imageheight)/imagewidth;

            if(newheight>layoutheight)
            {
                newwidth=(newwidth*layoutheight)/newheight;
                newheight=layoutheight;
            }
        }
        else
        {
            // Portrait example: 3000x4000 into 1080x1200 gives a height of 1200 and a width of
            // 1200*3000/4000 = 900, which fits without clamping.
            newheight=layoutheight;
            newwidth=(newheight*imagewidth)/imageheight;
            if(newwidth>layoutwidth)
            {
                newheight=(newheight*layoutwidth)/newwidth;
                newwidth=layoutwidth;
            }
        }

        // Scales from the full shared bitmap rather than from what the image view currently shows.
        return Bitmap.createScaledBitmap(Tony_Studio_App_Constant.bitmap,newwidth,newheight,true);


    }

}
