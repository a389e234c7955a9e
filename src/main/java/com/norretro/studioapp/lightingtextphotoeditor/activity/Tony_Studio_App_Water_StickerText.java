package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.content.Context;

/**
 * A text sticker: the typed text drawn into a bitmap, moved, scaled and deleted like any other
 * sticker, with a listener that hands back the text sticker itself.
 */
public class Tony_Studio_App_Water_StickerText extends Tony_Studio_App_Water_StickerViews {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Tony_Studio_App_Water_StickerText stickerView);

        void onTop(Tony_Studio_App_Water_StickerText stickerView);
    }

    public Tony_Studio_App_Water_StickerText(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        final Tony_Studio_App_Water_StickerText self = this;
        super.setOperationListener(new Tony_Studio_App_Water_StickerViews.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(Tony_Studio_App_Water_StickerViews stickerView) {
                operationListener.onEdit(self);
            }

            @Override
            public void onTop(Tony_Studio_App_Water_StickerViews stickerView) {
                operationListener.onTop(self);
            }
        });
    }
}
