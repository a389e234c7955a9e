/*
 * Editing screen that layers movable image and text stickers over a picture and passes the result
 * to other screens. The picture is read from the shared Tony_Studio_App_Constant.bitmap on every
 * resume, and stickers are added to frame_layout and tracked in mViews. At most one image sticker
 * and one text sticker are in edit mode at a time. Before opening the effects, adjust or final
 * save screen, getBitmap flattens the picture and stickers into one bitmap, writes it to the
 * shared field and removes the tracked sticker views. Text stickers are made by rendering the
 * dialog's text into text_demo and copying its drawing cache as a bitmap.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_EffectsAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_FilterAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_FontListAdapter;
import com.norretro.studioapp.lightingtextphotoeditor.colordialog.Tony_Studio_App_ColorDialog;
import com.norretro.studioapp.lightingtextphotoeditor.stickerview.Tony_Studio_App_StickerImageView;
import com.norretro.studioapp.lightingtextphotoeditor.stickerview.Tony_Studio_App_StickerTextView;
import com.norretro.studioapp.lightingtextphotoeditor.stickerview.Tony_Studio_App_StickerView;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.io.IOException;
import java.util.ArrayList;

public class Tony_Studio_App_EditImageActivity extends Activity {

    private Context mContext;
    /**
     * Public and static, so it is reachable without an instance of this screen; bindViews
     * reassigns it on every create.
     */
    public static RecyclerView recyclerViewSticker;
    /**
     * Shows the picture being edited; onResume reloads it from the shared bitmap and getBitmap
     * replaces it with the flattened result.
     */
    public static ImageView image;
    ImageButton back;
    RelativeLayout textClik;
    /**
     * File names found under the assets "emoji" folder, filled in onCreate; getStickers skips the
     * first entry.
     */
    private String[] emojiNames;
    /**
     * Sticker views added through addImageSticker or addTextSticker, in the order onTop uses for
     * stacking; getBitmap removes each from the frame and clears the list.
     */
    private ArrayList<View> mViews;
    /**
     * Image sticker currently in edit mode; null until the first image sticker is added.
     */
    private Tony_Studio_App_Water_StickerViews currentSticker;
    /**
     * Text sticker currently in edit mode, tracked apart from the image sticker; null until the
     * first text sticker is added.
     */
    private Tony_Studio_App_Water_StickerText currentTextSticker;
    FrameLayout frame_layout;
    Tony_Studio_App_Helper helper;
    Tony_Studio_App_FilterAdapter filterAdapter;
    Tony_Studio_App_EffectsAdapter effectsAdapter;
    Tony_Studio_App_Emoji_Adapter stickerAdapter;
    TextView text_demo;
    /**
     * Colour for the next text sticker; the colour dialog's OK changes it and the value carries
     * over to later dialogs.
     */
    int default_color = Color.BLACK;
    /**
     * Index into fonts of the last chosen font, used as the spinner's starting selection each time
     * the dialog opens.
     */
    int font = 0;
    EditText editAddText;
    Bitmap bmp;
    ArrayList<String> fonts;
    /**
     * Typeface for the next text sticker, set only when the font spinner reports a selection.
     */
    Typeface tf;
    String writeText;

    /**
     * Shared no-op touch listener passed to each sticker view built by addStickerItem and AddText.
     */
    private static Tony_Studio_App_StickerView.OnTouchSticker onTouchSticker = new Tony_Studio_App_StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {

        }
    };
    InterstitialAd entryInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tony_studio_app_activity_edit_image);

        // The ad is requested on create, so it may already be loaded when save or back is pressed.
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        mViews = new ArrayList<View>();
        mContext = Tony_Studio_App_EditImageActivity.this;
        helper = new Tony_Studio_App_Helper(mContext);
        // Must run before the click listeners below, since it assigns frame_layout and textClik.
        bindViews();
        try {
            // If listing the assets throws, the error is only printed and emojiNames stays
            // unassigned.
            emojiNames = getApplicationContext().getAssets().list("emoji");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The returned list is discarded here; AddSticker builds it again when the strip opens.
        getStickers();
        // The spinner and the typeface lookups in openDialog both index into this list.
        fonts = helper.getFonts(13);
        // Tapping the frame's background takes the current stickers out of edit mode.
        frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBorder();
            }
        });
        textClik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog();
            }
        });
    }

    /**
     * Looks up the layout's views, so it must follow setContentView, and gives the sticker strip a
     * horizontal layout.
     */
    private void bindViews() {
        back = (ImageButton) findViewById(R.id.back);
        image = (ImageView) findViewById(R.id.image);
        textClik = (RelativeLayout) findViewById(R.id.textClik);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        text_demo =  (TextView) findViewById(R.id.txt_demo);
        recyclerViewSticker = (RecyclerView) findViewById(R.id.recyclerViewSticker);

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(Tony_Studio_App_EditImageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSticker.setLayoutManager(mLayoutManager2);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the button and the system back key share the
                // same helper call and ad logic.
                onBackPressed();
            }
        });
    }

    public void saveAndNext(View view) {
        // Edit mode is cleared before the frame is captured, so the snapshot shows the stickers
        // out of edit mode.
        removeBorder();
        recyclerViewSticker.setVisibility(View.GONE);

        // The next screen reads the picture from this shared field rather than from the intent.
        Tony_Studio_App_Constant.bitmap = getBitmap();
        // The activity is started first and the interstitial is shown afterwards, only if it has
        // finished loading.
        startActivity(new Intent(mContext, Tony_Studio_App_FinalSaveActivity.class));
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

    /**
     * Same steps as saveAndNext without the ad: clear edit mode, hide the strip, flatten into the
     * shared bitmap, then open the effects screen.
     */
    public void clickEffects(View view) {
        removeBorder();
        recyclerViewSticker.setVisibility(View.GONE);
        Tony_Studio_App_Constant.bitmap = getBitmap();
        startActivity(new Intent(mContext, Tony_Studio_App_EffectsActivity.class));
    }

    /**
     * Same flatten-and-share steps as clickEffects, opening the adjust screen instead.
     */
    public void clickAdjust(View view) {
        removeBorder();
        recyclerViewSticker.setVisibility(View.GONE);
        Tony_Studio_App_Constant.bitmap = getBitmap();
        startActivity(new Intent(mContext, Tony_Studio_App_AdjustActivity.class));
    }

    /**
     * Toggles the filter strip, with previews made afresh from the picture each time it opens.
     */
    public void clickFilters(View view) {
        // Looked up on each call rather than held in a field.
        RecyclerView recyclerViewFilters = (RecyclerView) findViewById(R.id.recyclerViewFilters);
        if (recyclerViewFilters.getVisibility() == View.GONE) {
            recyclerViewFilters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            filterAdapter = new Tony_Studio_App_FilterAdapter(mContext);
            recyclerViewFilters.setAdapter(filterAdapter);
            recyclerViewFilters.setVisibility(View.VISIBLE);
        } else {
            recyclerViewFilters.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the emoji strip; opening it builds a fresh adapter from getStickers, and the strip
     * stays open after a pick, so several stickers can be added in a row.
     */
    public void AddSticker(View v) {

        if (recyclerViewSticker.getVisibility() == View.GONE) {

            recyclerViewSticker.setVisibility(View.VISIBLE);
            try {
                stickerAdapter = new Tony_Studio_App_Emoji_Adapter(mContext, getStickers());
                stickerAdapter.setOnItemClickListener(new Tony_Studio_App_Emoji_Adapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String name) {
                        // The tapped asset name is turned into a bitmap by the helper and added as
                        // a new image sticker that becomes current.
                        addImageSticker(helper.getEmojiBitmap(name));
                    }
                });
                recyclerViewSticker.setAdapter(stickerAdapter);
            } catch (Exception e) {
                helper.log(e.getMessage().toString());
                helper.toast(e.getMessage().toString());
            }
        } else {
            recyclerViewSticker.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike addImageSticker, the view added here is not recorded in mViews or made current;
     * tapping it shows its controls.
     */
    private void addStickerItem(String selSticker) {
        recyclerViewSticker.setVisibility(View.GONE);
        final Tony_Studio_App_StickerImageView sticker = new Tony_Studio_App_StickerImageView(mContext, onTouchSticker);
        sticker.setImageBitmap(helper.getStickerBitmap(selSticker));
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker.setControlItemsHidden(false);
            }
        });
        frame_layout.addView(sticker);
    }

    /**
     * Builds the text dialog with a font spinner, a colour button and a done button; the spinner
     * starts on the last chosen font index.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tony_studio_app_text_dialog);

        Spinner list = (Spinner) dialog.findViewById(R.id.font_list);
        editAddText = (EditText) dialog.findViewById(R.id.edtText);
        ImageView close = (ImageView) dialog.findViewById(R.id.btnClose);
        ImageButton color = (ImageButton) dialog.findViewById(R.id.btnColor);
        ImageButton done = (ImageButton) dialog.findViewById(R.id.btnDone);
        Tony_Studio_App_FontListAdapter adapter = new Tony_Studio_App_FontListAdapter(mContext, fonts);
        list.setAdapter(adapter);
        list.setSelection(font);

        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeText = editAddText.getText().toString();
                // Empty input only shows a toast; any other text, including spaces, becomes a
                // sticker, and the dialog closes in both cases.
                if (editAddText.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(Tony_Studio_App_EditImageActivity.this, "Please Wtite Text!", 2000).show();
                } else {
                    // text_demo takes the chosen text, colour and typeface, then its drawing cache
                    // is built so that its current rendering can be copied into bmp.
                    text_demo.setText(editAddText.getText().toString());
                    text_demo.setTextColor(default_color);
                    text_demo.setTypeface(tf);
                    text_demo.setDrawingCacheEnabled(true);
                    text_demo.buildDrawingCache();
                    bmp = Bitmap.createBitmap(text_demo.getDrawingCache());
                    addTextSticker(bmp);
                }
                // Runs for both branches above, so the dialog also closes after the empty-text
                // toast.
                dialog.cancel();

            }
        });

        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker changes default_color and tints the edit field, so the next sticker
                // made uses the chosen colour.
                colorpicker(editAddText);
            }
        });

        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index is kept for the next dialog, and the typeface is loaded from
                // assets/fonts/<name>.ttf, e.g. position 2 loads the third name in fonts.
                font = position;
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts.get(position) + ".ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads its text from editAddText rather than from its text argument; position picks the font,
     * and the snapshot of text_demo is added through addTextSticker before text_demo is hidden.
     */
    private void AddText(String text, int position) {
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts.get(position) + ".ttf");
        final Tony_Studio_App_StickerTextView textSticker = new Tony_Studio_App_StickerTextView(mContext, onTouchSticker);

        text_demo.setText(editAddText.getText().toString());
        text_demo.setTextColor(default_color);
        text_demo.setTypeface(tf);

        text_demo.setDrawingCacheEnabled(true);
        text_demo.buildDrawingCache();
        bmp = Bitmap.createBitmap(text_demo.getDrawingCache());
        addTextSticker(bmp);

        text_demo.setVisibility(View.INVISIBLE);
        textSticker.setTypeface(tf);
        textSticker.setColor(default_color);

        textSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSticker.setControlItemsHidden(false);
            }
        });
    }

    /**
     * The dialog opens on the current default_color; OK stores the chosen colour and tints the
     * given field, and cancel leaves both unchanged.
     */
    public void colorpicker(final EditText editAddText) {
        final Tony_Studio_App_ColorDialog colorDialog = new Tony_Studio_App_ColorDialog(mContext, default_color, new Tony_Studio_App_ColorDialog.OnColorDialogListener() {
            @Override
            public void onCancel(Tony_Studio_App_ColorDialog dialog) {
            }

            @Override
            public void onOk(Tony_Studio_App_ColorDialog dialog, int color) {
                default_color = color;
                editAddText.setTextColor(default_color);
            }
        });
        colorDialog.show();
    }

    /**
     * Takes both current stickers out of edit mode; each is null-checked because either kind may
     * not have been added yet. The references stay set.
     */
    private void removeBorder() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
    }

    /**
     * Builds the names pixel_1 through pixel_20, twenty entries in order.
     */
    public ArrayList<String> getEffects() {
        ArrayList<String> effects = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            effects.add("pixel_" + i);
        }
        return effects;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up whatever the shared bitmap holds at that moment, both on first start and on
        // return from another screen.
        image.setImageBitmap(Tony_Studio_App_Constant.bitmap);
        Log.e("width", "" + image.getWidth());
        Log.e("height", "" + image.getHeight());
    }

    @Override
    public void onBackPressed() {
        // The helper handles the back navigation itself; the interstitial is shown afterwards,
        // only if loaded.
        helper.onBackPressed();
        if (entryInterstitialAd.isLoaded()) {
            entryInterstitialAd.show();
        }
    }

    /**
     * Flattens the sticker layer into one image. The base image must be held as a BitmapDrawable,
     * or the cast throws. The helper combines the base bitmap with the frame snapshot. The
     * flattened image then takes the stickers' place, so they are not doubled on return.
     */
    public Bitmap getBitmap() {
        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        Bitmap picture = drawable.getBitmap();
        // The cache is turned off right after the copy is taken, so each call captures the frame
        // as it is at that moment.
        frame_layout.setDrawingCacheEnabled(true);
        Bitmap frameCapture = Bitmap.createBitmap(frame_layout.getDrawingCache());
        frame_layout.setDrawingCacheEnabled(false);
        Bitmap flattened = helper.getCropBitmap(picture, frameCapture);
        // Only views tracked in mViews are removed; other children of the frame stay in place.
        for (View sticker : mViews) {
            frame_layout.removeView(sticker);
        }
        mViews.clear();
        image.setImageBitmap(flattened);
        return flattened;
    }

    /**
     * Copies names from index 1 on, so the first listed asset is skipped: five names give four
     * stickers, and a single name gives an empty list.
     */
    public ArrayList<String> getStickers() {
        ArrayList<String> stickers = new ArrayList<>();
        for (int i = 1; i < emojiNames.length; i++) {
            stickers.add(emojiNames[i]);
        }
        return stickers;
    }

    /**
     * Adds a full-frame image sticker on top of the frame, tracks it in mViews and makes it the
     * current image sticker.
     */
    private void addImageSticker(Bitmap b) {
        final Tony_Studio_App_Water_StickerViews stickerViewT = new Tony_Studio_App_Water_StickerViews(this);
        stickerViewT.setImageBitmap(b);
        stickerViewT.setOperationListener(new Tony_Studio_App_Water_StickerViews.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deletion removes the sticker from both mViews and the frame, so later flattening
                // no longer touches it.
                mViews.remove(stickerViewT);
                frame_layout.removeView(stickerViewT);
            }

            @Override
            public void onEdit(Tony_Studio_App_Water_StickerViews stickerView) {
                setCurrentEdit(stickerView);
            }

            @Override
            public void onTop(Tony_Studio_App_Water_StickerViews stickerView) {
                // Moves the sticker to the end of mViews; if it is already last, nothing changes.
                // For example [A, B, C] with onTop(A) becomes [B, C, A].
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                Tony_Studio_App_Water_StickerViews stickerTemp = (Tony_Studio_App_Water_StickerViews) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frame_layout.addView(stickerViewT, lp);
        mViews.add(stickerViewT);
        // Making the new sticker current takes the previous image sticker out of edit mode.
        setCurrentEdit(stickerViewT);
    }

    /**
     * Keeps only one image sticker in edit mode; text stickers use their own overload and field,
     * so one of each kind can be in edit at once.
     */
    private void setCurrentEdit(Tony_Studio_App_Water_StickerViews stickerView) {

        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Mirrors addImageSticker for a rendered text bitmap, with the same delete, edit and reorder
     * handling on mViews.
     */
    private void addTextSticker(final Bitmap bitmap) {
        final Tony_Studio_App_Water_StickerText stickerView = new Tony_Studio_App_Water_StickerText(this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new Tony_Studio_App_Water_StickerText.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                frame_layout.removeView(stickerView);
            }

            @Override
            public void onEdit(Tony_Studio_App_Water_StickerText stickerView) {
                setCurrentEdit(stickerView);
            }

            @Override
            public void onTop(Tony_Studio_App_Water_StickerText stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                Tony_Studio_App_Water_StickerText stickerTemp = (Tony_Studio_App_Water_StickerText) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frame_layout.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Overload for text stickers, switching edit mode from the previous current text sticker to
     * the given one.
     */
    private void setCurrentEdit(Tony_Studio_App_Water_StickerText stickerView) {

        if (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
        currentTextSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Decodes the Base64 text to bytes, then to a bitmap; any exception gives null, and bytes that
     * are not an image also give null from decodeByteArray.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
