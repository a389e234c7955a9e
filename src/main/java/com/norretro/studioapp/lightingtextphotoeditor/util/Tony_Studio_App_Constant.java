/*
 * Shares one Bitmap process-wide through a single mutable static field.
 */
package com.norretro.studioapp.lightingtextphotoeditor.util;

import android.graphics.Bitmap;

public class Tony_Studio_App_Constant {

    /**
     * Null until a caller assigns it, so readers must check for null.
     */
    public static Bitmap bitmap = null;
}
