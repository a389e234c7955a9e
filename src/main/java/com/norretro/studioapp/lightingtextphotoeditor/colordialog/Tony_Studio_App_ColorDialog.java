/*
 * Lays the twelve COLORS out as swatches in a six-column grid of two rows. A tap stores its colour
 * in the color field and repaints every ring through markChosen, and OK passes the field's value
 * to onOk. The starting colour need not be in the palette: then no swatch is ringed until one is
 * tapped, and OK without a tap returns the starting colour unchanged.
 */
package com.norretro.studioapp.lightingtextphotoeditor.colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * A palette of swatches with the chosen colour marked. OK hands the chosen colour to the
 * listener, Cancel leaves it as it was.
 */
public class Tony_Studio_App_ColorDialog extends AlertDialog {

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
            0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0,
            Color.MAGENTA, 0xFF795548};

    public interface OnColorDialogListener {
        void onCancel(Tony_Studio_App_ColorDialog dialog);

        void onOk(Tony_Studio_App_ColorDialog dialog, int color);
    }

    private int color;
    private final GridLayout palette;

    public Tony_Studio_App_ColorDialog(Context context, int color, final OnColorDialogListener listener) {
        super(context);
        this.color = color;
        palette = new GridLayout(context);
        palette.setColumnCount(6);
        // 40 dp in pixels, so a density of 2.0 gives 80-pixel swatches.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final int swatchColor : COLORS) {
            View swatch = new View(context);
            swatch.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tony_Studio_App_ColorDialog.this.color = swatchColor;
                    markChosen();
                }
            });
            // Children go in COLORS order, which markChosen relies on to pair child i with
            // COLORS[i].
            palette.addView(swatch);
        }
        // Marks the starting colour before the dialog shows.
        markChosen();
        setView(palette);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // listener is used without a null check, so it must be given.
                listener.onOk(Tony_Studio_App_ColorDialog.this, Tony_Studio_App_ColorDialog.this.color);
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel(Tony_Studio_App_ColorDialog.this);
            }
        });
    }

    /**
     * The chosen swatch gets a thick orange ring; the others a thin grey one.
     */
    private void markChosen() {
        for (int i = 0; i < COLORS.length; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(COLORS[i]);
            // An exact int match, alpha included, so 0x80FF0000 would not ring the opaque red
            // swatch.
            if (COLORS[i] == color) {
                drawable.setStroke(8, 0xFFFF5722);
            } else {
                drawable.setStroke(2, Color.DKGRAY);
            }
            // Each swatch gets its own new drawable, so their rings never share state.
            palette.getChildAt(i).setBackground(drawable);
        }
    }
}
