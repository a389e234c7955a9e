/*
 * Shows the picture held in the shared static Tony_Studio_App_Constant.bitmap and lets the user
 * adjust its brightness, contrast, saturation and sharpness with four seekbars, one panel shown at
 * a time. Each seekbar listener reads all four bars, maps them to filter values and passes them to
 * changeBitmapContrastBrightness. Every render starts from the shared source bitmap, so slider
 * moves replace each other instead of stacking. saveIt captures the frame layout, combines it with
 * the displayed picture through the helper, writes the result back to the shared static and
 * leaves.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

public class Tony_Studio_App_AdjustActivity extends Activity {

    private Context mContext;
    /**
     * Static, so changeBitmapContrastBrightness callers and other code can reach it; it holds
     * whichever activity instance bound it last.
     */
    public static ImageView image;
    ImageButton back;
    Tony_Studio_App_Helper helper;
    SeekBar seekbarBrightness, seekbarContrast, seekbarSaturation, seekbarSharpness;
    FrameLayout frame_layout;
    LinearLayout linear_birgtness;
    LinearLayout linear_contarast;
    LinearLayout linear_saturation;
    LinearLayout linear_sharpness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tony_studio_app_activity_adjust);
        mContext = this;
        helper = new Tony_Studio_App_Helper(mContext);
        //Bind the components with the layout
        bindViews();
        //Set Bitmap Image to the ImageView
        image.setImageBitmap(Tony_Studio_App_Constant.bitmap);
        // The four listeners share one mapping that must stay in step. Brightness is progress
        // minus 255, so 255 adds nothing and 300 adds 45 to each channel. Contrast is progress /
        // 100, so 100 is a factor of 1.0. Saturation is progress / 256, so 256 leaves colour
        // unchanged. Sharpen is (progress − 255) / 220, so 255 gives 0 and skips the pixel pass,
        // while 475 gives 1.0.
        seekbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float sharpen = (seekbarSharpness.getProgress() - 255) / 220.0f;
                image.setImageBitmap(changeBitmapContrastBrightness(Tony_Studio_App_Constant.bitmap, seekbarContrast.getProgress() / 100.0f, progress - 255, seekbarSaturation.getProgress() / 256.0f, sharpen));
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        seekbarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float sharpen = (seekbarSharpness.getProgress() - 255) / 220.0f;
                image.setImageBitmap(changeBitmapContrastBrightness(Tony_Studio_App_Constant.bitmap, progress / 100.0f, seekbarBrightness.getProgress() - 255.0f, seekbarSaturation.getProgress() / 256.0f, sharpen));
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        seekbarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float sharpen = (seekbarSharpness.getProgress() - 255) / 220.0f;
                image.setImageBitmap(changeBitmapContrastBrightness(Tony_Studio_App_Constant.bitmap, seekbarContrast.getProgress() / 100.0f, seekbarBrightness.getProgress() - 255, progress / 256.0f, sharpen));
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        seekbarSharpness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only this listener takes sharpness from its own progress argument; the other
                // three values are read back from their bars, as the other listeners do.
                float sharpen = (progress - 255) / 220.0f;
                image.setImageBitmap(changeBitmapContrastBrightness(Tony_Studio_App_Constant.bitmap, seekbarContrast.getProgress() / 100.0f, seekbarBrightness.getProgress() - 255, seekbarSaturation.getProgress() / 256.0f, sharpen));
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Must run before the listeners in onCreate are attached, since they use these fields.
     */
    private void bindViews() {
        back = (ImageButton) findViewById(R.id.back);
        image = (ImageView) findViewById(R.id.image);
        seekbarBrightness = (SeekBar) findViewById(R.id.seekbarBrightness);
        // Key presses move each bar by one unit, which is one brightness level or 0.01 of
        // contrast.
        seekbarBrightness.setKeyProgressIncrement(1);
        seekbarContrast = (SeekBar) findViewById(R.id.seekbarContrast);
        seekbarContrast.setKeyProgressIncrement(1);
        seekbarSaturation = (SeekBar) findViewById(R.id.seekbarSaturation);
        seekbarSaturation.setKeyProgressIncrement(1);
        seekbarSharpness = (SeekBar) findViewById(R.id.seekbarSharpness);
        seekbarSharpness.setKeyProgressIncrement(1);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        linear_birgtness = (LinearLayout) findViewById(R.id.linear_birgtness);
        linear_contarast = (LinearLayout) findViewById(R.id.linear_contarast);
        linear_saturation = (LinearLayout) findViewById(R.id.linear_saturation);
        linear_sharpness = (LinearLayout) findViewById(R.id.linear_sharpness);
        // Back leaves without touching the shared bitmap, so unsaved adjustments are dropped.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * getBitmap must run before onBackPressed because it reads this activity's views.
     */
    public void saveIt(View v) {
        Tony_Studio_App_Constant.bitmap = getBitmap();
        onBackPressed();
    }
    /**
     * Each set method makes its own panel visible and hides the other three, so only one panel
     * shows at a time.
     */
    public void setBrightness(View view) {
        linear_birgtness.setVisibility(View.VISIBLE);
        linear_contarast.setVisibility(View.GONE);
        linear_saturation.setVisibility(View.GONE);
        linear_sharpness.setVisibility(View.GONE);
    }

    public void setContrast(View view) {
        linear_contarast.setVisibility(View.VISIBLE);
        linear_birgtness.setVisibility(View.GONE);
        linear_saturation.setVisibility(View.GONE);
        linear_sharpness.setVisibility(View.GONE);
    }

    public void setSaturation(View view) {
        linear_birgtness.setVisibility(View.GONE);
        linear_contarast.setVisibility(View.GONE);
        linear_saturation.setVisibility(View.VISIBLE);
        linear_sharpness.setVisibility(View.GONE);
    }

    public void setSharness(View view) {
        linear_birgtness.setVisibility(View.GONE);
        linear_contarast.setVisibility(View.GONE);
        linear_saturation.setVisibility(View.GONE);
        linear_sharpness.setVisibility(View.VISIBLE);
    }
    /**
     * The close methods hide only their own panel and leave the others as they are.
     */
    public void closeBrigtnessBar(View view) {
        linear_birgtness.setVisibility(View.GONE);
    }

    public void closeContrastBar(View view) {
        linear_contarast.setVisibility(View.GONE);
    }

    public void closeSaturation(View view) {
        linear_saturation.setVisibility(View.GONE);
    }
    public void closeSharpness(View view) {
        linear_sharpness.setVisibility(View.GONE);
    }

    public Bitmap getBitmap() {
        // The cast holds because the image is only ever set through setImageBitmap, which wraps
        // the bitmap in a BitmapDrawable.
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        frame_layout.setDrawingCacheEnabled(true);
        // The drawing cache is copied before the cache is disabled, because disabling it may free
        // the cached bitmap.
        Bitmap overlay = Bitmap.createBitmap(frame_layout.getDrawingCache());
        frame_layout.setDrawingCacheEnabled(false);
        // Both the displayed picture and the snapshot of the whole frame go to the helper, and its
        // result is the returned bitmap.
        return helper.getCropBitmap(picture, overlay);
    }

    /**
     * Builds a new bitmap the same size and config as bmp, leaving bmp untouched. Each colour
     * channel becomes contrast * value + brightness, then saturation is applied, then the picture
     * is sharpened; alpha is kept by every step.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness, float saturation, float sharpen) {
        // The 4×5 matrix maps each of red, green and blue to contrast × value + brightness and
        // keeps alpha. For example, contrast 1.2 and brightness 10 turn a red of 100 into 130. The
        // filter clamps results to 0..255.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, brightness, 0.0f, contrast, 0.0f, 0.0f, brightness, 0.0f, 0.0f, contrast, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrix colorSaturation = new ColorMatrix();
        // A saturation of 0 gives greyscale, and 1 leaves the colours unchanged.
        colorSaturation.setSaturation(saturation);
        // postConcat applies the given matrix after the current one, so the order is
        // contrast/brightness, then saturation. Colour matrices do not commute, so reordering these
        // calls changes the result.
        colorMatrix.postConcat(colorSaturation);
        // Drawing into a fresh bitmap leaves the shared source untouched, so the next slider move
        // starts from the original again.
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bmp, 0.0f, 0.0f, paint);
        // Sharpening reads the neighbours: each channel moves away from the mean of the four
        // pixels around it by sharpen times its distance from that mean, and a negative sharpen
        // moves it towards the mean, softening. A sharpen of 0 leaves the picture as it is.
        if (sharpen != 0.0f) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Pixels are read from in and written to out, so a pixel already sharpened never feeds
            // into its neighbours' means.
            int[] in = new int[w * h], out = new int[w * h];
            bitmap.getPixels(in, 0, w, 0, 0, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = in[y * w + x];
                    // Neighbour indices are clamped to the image, so a pixel on the edge uses
                    // itself in place of the missing neighbour. For example, at x = 0 the left
                    // value is c.
                    int left = in[y * w + Math.max(x - 1, 0)], right = in[y * w + Math.min(x + 1, w - 1)];
                    int up = in[Math.max(y - 1, 0) * w + x], down = in[Math.min(y + 1, h - 1) * w + x];
                    // Alpha is copied unchanged, and the colour bytes are ORed in below.
                    out[y * w + x] = c & 0xff000000;
                    // Shifts 0, 8 and 16 select blue, green and red in the packed ARGB int.
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int value = (c >> shift) & 0xff;
                        float mean = (((left >> shift) & 0xff) + ((right >> shift) & 0xff) + ((up >> shift) & 0xff) + ((down >> shift) & 0xff)) / 4.0f;
                        // Clamping to 0..255 before shifting keeps one channel from spilling into
                        // the next. For example, a value of 100 with a mean of 80 and a sharpen of
                        // 0.5 gives 110.
                        out[y * w + x] |= Math.max(0, Math.min(255, Math.round(value + sharpen * (value - mean)))) << shift;
                    }
                }
            }
            // The whole result is written back in one call, after every pixel has been computed
            // from the unchanged input.
            bitmap.setPixels(out, 0, w, 0, 0, w, h);
        }
        return bitmap;
    }

}
