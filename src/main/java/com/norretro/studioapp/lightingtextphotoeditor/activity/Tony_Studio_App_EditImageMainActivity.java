/*
 * Lets the user place sticker images over a photo and export the result. onCreate shows the shared
 * Tony_Studio_App_Constant.bitmap in the image view and reads sticker names from the "stickers"
 * assets folder. Picking a sticker from the horizontal list decodes it through the helper and adds
 * a Tony_Studio_App_Water_StickerViews to frame_layout. currentSticker tracks the sticker in edit
 * mode, and the opacity bar and the delete and edit callbacks all go through it. Save, share,
 * wallpaper and editMore first end editing, then capture frame_layout with getBitmap; gallery
 * picks and editMore pass a bitmap to other activities through the same static Constant.bitmap.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_EffectsAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_FilterAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_StickerAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.stickerview.Tony_Studio_App_StickerImageView;
import com.norretro.studioapp.lightingtextphotoeditor.stickerview.Tony_Studio_App_StickerView;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.io.IOException;
import java.util.ArrayList;

public class Tony_Studio_App_EditImageMainActivity extends Activity
{


    /**
     * Request code passed to helper.openGallery and matched again in onActivityResult to recognise
     * the returning gallery pick.
     */
    private static int REQUEST_GALLERY = 200;
    public static ImageView sticker_img;
    Tony_Studio_App_Helper helper;
    SeekBar opacityBar;
    int progress;
    LinearLayout linear_bar;
    FrameLayout frame_layout;
    private Context mContext;

    Tony_Studio_App_StickerImageView sticker;
    Tony_Studio_App_StickerAdapter stickerAdapter;
    Tony_Studio_App_EffectsAdapter effectsAdapter;
    Tony_Studio_App_FilterAdapter filterAdapter;
    public static RecyclerView recyclerViewSticker;
    ImageButton back;
    private String[] stickerNames;

    /**
     * Touch listener given to each Tony_Studio_App_StickerImageView built by addStickerItem; its
     * callback does nothing.
     */
    private static Tony_Studio_App_StickerView.OnTouchSticker onTouchSticker = new Tony_Studio_App_StickerView.OnTouchSticker()
    {
        @Override
        public void onTouchedSticker()
        {

        }
    };
    /**
     * The one sticker in edit mode. It is null until the first sticker is added and again once it
     * is deleted, and the opacity bar and edit toggles act only on this view.
     */
    private Tony_Studio_App_Water_StickerViews currentSticker;
    /**
     * Sticker views in the order they were added; deleting a sticker removes its entry, and onTop
     * moves an entry to the end.
     */
    private ArrayList<View> mViews;
    InterstitialAd entryInterstitialAd;
    static String writeText;

    public static ImageView image;
    static int default_color = Color.BLACK;
    static int font = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tony_studio_app_activity_edit_image_main);
        // The interstitial is requested once here, and is shown after back, share or save only
        // when isLoaded reports it ready.
        entryInterstitialAd=new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);
        mViews = new ArrayList<View>();
        mContext = this;
        helper = new Tony_Studio_App_Helper(mContext);
        bindViews();

        try
        {
            // getStickers builds the picker list from this array of asset file names.
            stickerNames = getApplicationContext().getAssets().list("stickers");

        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }

        getStickers();

        // Shows the bitmap that the previous screen left in the shared constant, so it must be set
        // before this activity starts.
        image.setImageBitmap(Tony_Studio_App_Constant.bitmap);
        // Tapping the frame takes the current sticker out of edit mode but keeps it selected, so
        // the opacity bar still acts on it.
        frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
            }
        });

        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (currentSticker != null)
                {
                    // Progress maps linearly onto alpha, so 255 gives 1.0 and 128 gives about 0.5;
                    // progress is recorded only while a sticker is current.
                    currentSticker.setAlpha(i / 255f);
                    progress=i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void bindViews()
    {
        back = (ImageButton) findViewById(R.id.back);
        image = (ImageView) findViewById(R.id.image);
        sticker_img = (ImageView) findViewById(R.id.sticker);
        opacityBar= (SeekBar) findViewById(R.id.opacity);
        frame_layout=(FrameLayout) findViewById(R.id.frame_layout);
        linear_bar=(LinearLayout) findViewById(R.id.linear_bar);
        recyclerViewSticker = (RecyclerView) findViewById(R.id.recyclerViewSticker);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSticker.setLayoutManager(mLayoutManager2);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });


    }


    /**
     * Toggles the opacity bar for the current sticker and only shows a toast when there is none.
     * Opening the bar hides the sticker list and sticker_img; closing it shows sticker_img again.
     */
    public void setOpacity(View view)
    {
        if(currentSticker == null)
        {
            Toast.makeText(getApplicationContext(),"Please select at list one sticker",Toast.LENGTH_LONG).show();
        }
        else
        {
            recyclerViewSticker.setVisibility(View.GONE);
            sticker_img.setVisibility(View.GONE);

            if(linear_bar.getVisibility() == View.GONE)
            {
                linear_bar.setVisibility(View.VISIBLE);

            }
            else
            {
                linear_bar.setVisibility(View.GONE);
                sticker_img.setVisibility(View.VISIBLE);
            }
        }



    }

    /**
     * Hides the opacity bar and restores sticker_img regardless of their previous state.
     */
    public void closeSeekBar(View view)
    {
        linear_bar.setVisibility(View.GONE);
        sticker_img.setVisibility(View.VISIBLE);
    }

    /**
     * The finally block runs even when the catch returns, so the composed bitmap is always stored
     * in the shared constant and Tony_Studio_App_EditImageActivity is always started.
     */
    public void editMore(View view) {
        try
        {
            if (currentSticker != null)
            {
                currentSticker.setInEdit(false);
            }
        }
        catch (Exception e)
        {
            return;
        }
        finally
        {
            Tony_Studio_App_Constant.bitmap = getBitmap();
            startActivity(new Intent(mContext, Tony_Studio_App_EditImageActivity.class));
        }
    }

    public void openGallery(View view)
    {
        // The chosen image comes back to onActivityResult under REQUEST_GALLERY.
        helper.openGallery(REQUEST_GALLERY);
    }

    public void setWallpaper(View view)
    {
        recyclerViewSticker.setVisibility(View.GONE);
        linear_bar.setVisibility(View.GONE);
        if (currentSticker != null)
        {
            currentSticker.setInEdit(false);
        }

        try
        {
            // Activity.setWallpaper(Bitmap) can throw IOException; when it does, the trace is
            // printed and no success toast is shown.
            setWallpaper(getBitmap());
            Toast.makeText(mContext, "Set As Wallpaper Successfully..!", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hides both pickers and ends sticker editing before the snapshot, then shares it; saveImg
     * below follows the same steps but saves instead.
     */
    public void shareImg(View v)
    {
        recyclerViewSticker.setVisibility(View.GONE);
        linear_bar.setVisibility(View.GONE);
        if (currentSticker != null)
        {
            currentSticker.setInEdit(false);
        }
        helper.shareBitmapImage(getBitmap());

        if (entryInterstitialAd.isLoaded())
        {
            entryInterstitialAd.show();
        }

    }

    public void saveImg(View v)
    {
        recyclerViewSticker.setVisibility(View.GONE);
        linear_bar.setVisibility(View.GONE);
        if (currentSticker != null)
        {
            currentSticker.setInEdit(false);
        }
        helper.saveBitmap(getBitmap());

        if (entryInterstitialAd.isLoaded())
        {
            entryInterstitialAd.show();
        }

    }

    /**
     * Passes the base photo and a snapshot of frame_layout, which holds the photo and stickers, to
     * helper.getCropBitmap and returns its result. The image drawable must be a BitmapDrawable, so
     * an image must already be set. The drawing cache is read while caching is on and switched off
     * again right after the copy.
     */
    public Bitmap getBitmap() {
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        frame_layout.setDrawingCacheEnabled(true);
        Bitmap bmOverlay = Bitmap.createBitmap(frame_layout.getDrawingCache());
        frame_layout.setDrawingCacheEnabled(false);
        return helper.getCropBitmap(bmp, bmOverlay);
    }

    /**
     * Toggles the sticker list. Each time it opens, a fresh adapter is built from getStickers, and
     * a tap decodes the chosen asset name through helper.getStickerBitmap and passes it to
     * addImageSticker. Any exception is logged and shown as a toast with its message.
     */
    public void AddSticker(View v)
    {
        linear_bar.setVisibility(View.GONE);
        if (recyclerViewSticker.getVisibility() == View.GONE) {
            recyclerViewSticker.setVisibility(View.VISIBLE);

            try
            {
                stickerAdapter = new Tony_Studio_App_StickerAdapter(mContext, getStickers());
                stickerAdapter.setOnItemClickListener(new Tony_Studio_App_StickerAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String str)
                    {
                        addImageSticker(helper.getStickerBitmap(str));
                    }
                });
                recyclerViewSticker.setAdapter(stickerAdapter);
            }
            catch (Exception e)
            {
                helper.log(e.getMessage().toString());
                helper.toast(e.getMessage().toString());
            }
        }
        else
        {
            recyclerViewSticker.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a Tony_Studio_App_StickerImageView and adds it to frame_layout and mViews without
     * making it currentSticker, so the opacity bar and edit toggles do not act on it.
     */
    private void addStickerItem(String selSticker)
    {
        recyclerViewSticker.setVisibility(View.GONE);
        sticker = new Tony_Studio_App_StickerImageView(mContext, onTouchSticker);
        sticker.setImageBitmap(helper.getStickerBitmap(selSticker));
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker.setControlItemsHidden(false);
            }
        });
        frame_layout.addView(sticker);
        mViews.add(sticker);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_GALLERY)
        {
            if (resultCode == RESULT_OK)
            {
                // The URI is resolved to a file path by the helper and decoded into the shared
                // constant; the crop screen is then opened with flags that start a new task and
                // clear any activities above an existing instance.
                Uri selectedImage = data.getData();

                String picturePath = helper.getRealImagePathFromURI(selectedImage);
                Tony_Studio_App_Constant.bitmap = BitmapFactory.decodeFile(picturePath);
                Intent in1 = new Intent(mContext, Tony_Studio_App_CropImageActivity.class);
                in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in1);
            }
            else if (resultCode == RESULT_CANCELED)
            {
                Toast.makeText(this.mContext, "Cancelled image load", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this.mContext, "Sorry! Failed to load image", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onBackPressed()
    {
        // Back handling is delegated to the helper instead of the default Activity behaviour; the
        // ad is shown afterwards if it has loaded.
        helper.onBackPressed();

        if (entryInterstitialAd.isLoaded())
        {
            entryInterstitialAd.show();
        }
    }

    public ArrayList<String> getStickers()
    {
        ArrayList<String> stickers = new ArrayList<String>();
        // Starts at index 1, so the first asset name is left out: ["a","b","c"] gives ["b","c"],
        // and one or zero names give an empty list.
        for (int i = 1; i < stickerNames.length; i++)
        {
            stickers.add(stickerNames[i]);
        }
        return stickers;
    }

    private void addImageSticker(Bitmap b)
    {

        final Tony_Studio_App_Water_StickerViews stickerViewT = new Tony_Studio_App_Water_StickerViews(this);

        stickerViewT.setImageBitmap(b);
        stickerViewT.setOperationListener(new Tony_Studio_App_Water_StickerViews.OperationListener()
        {
            @Override
            public void onDeleteClick()
            {
                // Removes the view from both the list and the layout, and clears currentSticker
                // only if it was this sticker, so another selected sticker stays current.
                mViews.remove(stickerViewT);
                frame_layout.removeView(stickerViewT);
                if (currentSticker == stickerViewT)
                {
                    currentSticker = null;
                }
            }

            @Override
            public void onEdit(Tony_Studio_App_Water_StickerViews stickerView)
            {
                setCurrentEdit(stickerView);
            }

            @Override
            public void onTop(Tony_Studio_App_Water_StickerViews stickerView)
            {
                // Moves the sticker to the end of mViews and leaves a sticker that is already last
                // alone; only the list order changes here.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1)
                {
                    return;
                }
                Tony_Studio_App_Water_StickerViews stickerTemp = (Tony_Studio_App_Water_StickerViews) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frame_layout.addView(stickerViewT, lp);
        mViews.add(stickerViewT);
        // A newly added sticker becomes the one in edit mode at once.
        setCurrentEdit(stickerViewT);

    }

    /**
     * Takes the previously current sticker out of edit mode before switching, so each call through
     * here leaves only the new selection in edit mode.
     */
    private void setCurrentEdit(Tony_Studio_App_Water_StickerViews stickerView)
    {
        if (currentSticker != null)
        {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }







}
