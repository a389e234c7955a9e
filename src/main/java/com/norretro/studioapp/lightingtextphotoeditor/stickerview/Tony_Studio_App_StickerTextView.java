/*
 * A sticker showing text. The public constructor makes one TextView, and the private one passes
 * that same instance to the base, which lays it out, and keeps it as the field that setTypeface
 * and setColor restyle.
 */
package com.norretro.studioapp.lightingtextphotoeditor.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Tony_Studio_App_StickerTextView extends Tony_Studio_App_StickerView {

    private final TextView textView;

    public Tony_Studio_App_StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new TextView(context));
    }

    private Tony_Studio_App_StickerTextView(Context context, OnTouchSticker onTouchSticker, TextView textView) {
        super(context, onTouchSticker, textView);
        this.textView = textView;
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }
}
