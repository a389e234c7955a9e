/*
 * Reuses the sticker strip's rows, layout and tap handling, changing only where each thumbnail
 * comes from: getBitmap, called on every bind, asks the helper for an emoji.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.norretro.studioapp.lightingtextphotoeditor.adapter.Tony_Studio_App_StickerAdapter;

import java.util.ArrayList;

/**
 * The sticker strip over the assets in emoji/.
 */
public class Tony_Studio_App_Emoji_Adapter extends Tony_Studio_App_StickerAdapter {

    public Tony_Studio_App_Emoji_Adapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
    }

    @Override
    protected Bitmap getBitmap(String name) {
        return helper.getEmojiBitmap(name);
    }
}
