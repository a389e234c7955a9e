/*
 * A sticker showing an image. The public constructor makes one ImageView, and the private one
 * passes that same instance to the base, which lays it out, and keeps it so setImageBitmap can
 * change the picture.
 */
package com.norretro.studioapp.lightingtextphotoeditor.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class Tony_Studio_App_StickerImageView extends Tony_Studio_App_StickerView {

    private final ImageView imageView;

    public Tony_Studio_App_StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new ImageView(context));
    }

    private Tony_Studio_App_StickerImageView(Context context, OnTouchSticker onTouchSticker, ImageView imageView) {
        super(context, onTouchSticker, imageView);
        this.imageView = imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
