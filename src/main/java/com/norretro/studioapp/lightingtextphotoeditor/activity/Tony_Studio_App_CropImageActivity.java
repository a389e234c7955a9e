/*
 * Lets the user mark a rectangle of the shared photo and hands that part on. CropView keeps its
 * frame in photo pixels and maps it through the image matrix both to draw it and to test touches.
 * cropDone reads the frame back as a new bitmap, writes it over Tony_Studio_App_Constant.bitmap
 * and only then starts Tony_Studio_App_EditImageMainActivity. That static field is thus both this
 * screen's input and its output.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;

/**
 * Shows the photo from Tony_Studio_App_Constant.bitmap with a crop frame. Done puts the framed
 * part, at the photo's own resolution, back in that field and opens the sticker screen.
 */
public class Tony_Studio_App_CropImageActivity extends Activity {

    private Context mContext;
    ImageButton back;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tony_studio_app_activity_crop_image);
        mContext = this;
        bindViews();
        // The shared field must already hold a photo when this screen starts, because
        // CropView.setImageBitmap reads its size at once to place the frame.
        cropView.setImageBitmap(Tony_Studio_App_Constant.bitmap);
    }

    private void bindViews() {
        back = (ImageButton) findViewById(R.id.back);
        cropView = (CropView) findViewById(R.id.cropView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void cropDone(View view) {
        Tony_Studio_App_Constant.bitmap = cropView.getCroppedBitmap();
        startActivity(new Intent(mContext, Tony_Studio_App_EditImageMainActivity.class));
    }

    /**
     * The photo, fitted in the view, under a frame kept in photo coordinates. A drag that starts
     * on a corner moves that corner, one that starts inside the frame moves the whole frame; the
     * frame never leaves the photo.
     */
    public static class CropView extends ImageView {

        /**
         * HANDLE is in screen pixels: a touch within 48 of a corner grabs it, and the drawn
         * markers are 24 wide. MIN_SIZE is in photo pixels and is the least width and height a
         * corner drag leaves.
         */
        private static final float HANDLE = 48, MIN_SIZE = 16;
        private Bitmap bitmap;
        private final RectF frame = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Index of the dragged corner in screenCorners order, or -1 when no corner is held.
         */
        private int corner = -1;
        private boolean moving;
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // FIT_CENTER only scales and shifts, so the mapped frame stays an axis-aligned
            // rectangle that onDraw can draw from two opposite corners.
            setScaleType(ScaleType.FIT_CENTER);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            bitmap = bm;
            frame.set(0, 0, bm.getWidth(), bm.getHeight());
            // Starts on the middle 80%: a 1000×800 photo gets (100,80)-(900,720).
            frame.inset(bm.getWidth() / 10f, bm.getHeight() / 10f);
        }

        public Bitmap getCroppedBitmap() {
            int left = Math.round(frame.left), top = Math.round(frame.top);
            // Rounding can carry the crop one pixel past the photo, which createBitmap rejects, so
            // the min trims it. With left 100.5 and width 899.5 on a 1000-wide photo, left rounds
            // to 101 and width to 900, and min(899, 900) keeps 899.
            return Bitmap.createBitmap(bitmap, left, top,
                    Math.min(bitmap.getWidth() - left, Math.round(frame.width())),
                    Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        }

        /**
         * The frame's corners on screen: left-top, right-top, right-bottom, left-bottom.
         */
        private float[] screenCorners() {
            float[] points = {frame.left, frame.top, frame.right, frame.top, frame.right, frame.bottom, frame.left, frame.bottom};
            getImageMatrix().mapPoints(points);
            return points;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float[] c = screenCorners();
            canvas.drawRect(c[0], c[1], c[4], c[5], paint);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawRect(c[i] - HANDLE / 4, c[i + 1] - HANDLE / 4, c[i] + HANDLE / 4, c[i + 1] + HANDLE / 4, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            // Touches are turned into photo coordinates, where the frame lives.
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float[] c = screenCorners();
                    corner = -1;
                    for (int i = 0; i < 4; i++) {
                        // Compared in screen pixels, so the grab area keeps its size at any zoom.
                        // There is no break, so when a small frame puts several corners in reach,
                        // the last in order wins.
                        if (Math.abs(event.getX() - c[2 * i]) <= HANDLE && Math.abs(event.getY() - c[2 * i + 1]) <= HANDLE) {
                            corner = i;
                        }
                    }
                    // A press away from both the corners and the frame sets neither, so its moves
                    // change nothing.
                    moving = corner < 0 && frame.contains(p[0], p[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moving) {
                        // Clamped so the frame stops at the photo's edges: with left 100 and right
                        // 900 on a 1000-wide photo, a drag of +150 moves it only 100.
                        float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, p[0] - lastX));
                        float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, p[1] - lastY));
                        frame.offset(dx, dy);
                    } else if (corner >= 0) {
                        float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                        float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                        // Corners 0 and 3 sit on the left side, and corners 0 and 1 on the top.
                        if (corner == 0 || corner == 3) {
                            // Keeps MIN_SIZE between the sides: with right at 500, a finger at 495
                            // leaves left at 484.
                            frame.left = Math.min(x, frame.right - MIN_SIZE);
                        } else {
                            frame.right = Math.max(x, frame.left + MIN_SIZE);
                        }
                        if (corner < 2) {
                            frame.top = Math.min(y, frame.bottom - MIN_SIZE);
                        } else {
                            frame.bottom = Math.max(y, frame.top + MIN_SIZE);
                        }
                    }
                    invalidate();
                    break;
                default:
                    corner = -1;
                    moving = false;
            }
            // Kept on every event, the press included, so the first move measures from the press.
            lastX = p[0];
            lastY = p[1];
            return true;
        }
    }
}
