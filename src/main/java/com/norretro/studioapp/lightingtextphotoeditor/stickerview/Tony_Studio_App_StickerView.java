/*
 * Wraps a subclass's main view, centred, with a delete ImageView at its top-start corner; a tap on
 * delete removes the whole sticker from its parent. Every touch on the frame is consumed: moves
 * shift it by the change in raw screen position, and each event is reported to onTouchSticker.
 */
package com.norretro.studioapp.lightingtextphotoeditor.stickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;

/**
 * A view the user drags around its parent, with a delete control in its corner that
 * setControlItemsHidden shows or hides.
 */
public abstract class Tony_Studio_App_StickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final OnTouchSticker onTouchSticker;
    private final ImageView delete;
    private float lastX, lastY;

    protected Tony_Studio_App_StickerView(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        addView(mainView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        delete = new ImageView(context);
        delete.setImageResource(R.drawable.sticker_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(Tony_Studio_App_StickerView.this);
            }
        });
        // Added after the main view, so it draws above it.
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setControlItemsHidden(boolean hidden) {
        // GONE takes the control out of the layout as well as out of sight.
        delete.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Uses raw screen coordinates, since coordinates local to this view would shift as the
            // view itself moves.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Called for every event, the press and release included, so onTouchSticker must not be
        // null.
        onTouchSticker.onTouchedSticker();
        super.onTouchEvent(event);
        return true;
    }
}
