/*
 * Hands the width spec to ImageView for both dimensions, so under an exact width the height is
 * measured to the same size.
 */
package com.norretro.studioapp.lightingtextphotoeditor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide.
 */
public class Tony_Studio_App_SquareImageView extends ImageView {

    public Tony_Studio_App_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
