/*
 * Places one bitmap on the view through a single Matrix from bitmap pixels to view pixels;
 * drawing, the handle and bitmap hit tests and every gesture read or change that matrix.
 * onSizeChanged centres the bitmap once, and touches are ignored until it has. A press picks
 * delete, resize or drag from the current corners, and moves then add a translation, or a scale
 * and turn about the bitmap's centre, to the matrix. The listener hears onTop then onEdit when a
 * drag or resize begins, and onDeleteClick on the delete handle, which does not remove the view
 * itself.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.norretro.studioapp.lightingtextphotoeditor.R;

/**
 * A bitmap laid over the whole frame. The user drags it, scales and rotates it by its
 * bottom-right handle and deletes it by its top-left handle. The border and handles show only in
 * edit mode, so a capture of the frame after setInEdit(false) has none. A touch outside the bitmap
 * is left to the views below.
 */
public class Tony_Studio_App_Water_StickerViews extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Tony_Studio_App_Water_StickerViews stickerView);

        void onTop(Tony_Studio_App_Water_StickerViews stickerView);
    }

    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap mBitmap;
    private final Bitmap deleteBitmap, resizeBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set on the first sizing after a bitmap is present; later size changes keep the user's
     * placement.
     */
    private boolean placed;
    private boolean isInEdit;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public Tony_Studio_App_Water_StickerViews(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The sticker starts in the middle of the frame once the frame has its size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // If the bitmap is set only after the view is sized, placed stays false and touches stay
        // ignored until the size changes again.
        if (!placed && mBitmap != null) {
            // A 200×100 bitmap in a 1080×1920 view is shifted to (440, 910).
            matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last side back to the first corner, closing the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // The handles are drawn unrotated, centred on the top-left and bottom-right corners.
            canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f, c[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, c[4] - resizeBitmap.getWidth() / 2f, c[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    private boolean onHandle(Bitmap handle, float cx, float cy, float x, float y) {
        // Tests a box the size of the handle, centred on the corner, in screen axes.
        return Math.abs(x - cx) <= handle.getWidth() / 2f && Math.abs(y - cy) <= handle.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is mapped back into bitmap pixels, so the test follows any rotation and scale.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles count only in edit mode. Delete is tested first, so it wins where the
                // two overlap, and its press starts no gesture.
                if (isInEdit && onHandle(deleteBitmap, c[0], c[1], x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (isInEdit && onHandle(resizeBitmap, c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Returning false on a press hands this whole gesture to the views below.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onTop(this);
                    operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scale by the change of the handle's distance from the centre, and turn by
                    // the change of its angle around it.
                    float[] m = corners();
                    // The midpoint of opposite corners 0 and 2 is the centre under any scale or
                    // turn.
                    float cx = (m[0] + m[4]) / 2, cy = (m[1] + m[5]) / 2;
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // Skips a finger on the centre, where the ratio and the angle are undefined.
                    // Moving from 100 to 150 pixels away scales by 1.5 about the centre.
                    if (before > 0 && after > 0) {
                        matrix.postScale(after / before, after / before, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        // Stored on every event, the press included, so the first move's delta starts at the
        // press.
        lastX = x;
        lastY = y;
        return true;
    }
}
