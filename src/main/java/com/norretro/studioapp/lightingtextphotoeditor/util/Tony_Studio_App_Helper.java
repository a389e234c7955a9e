/*
 * Gathers the app's device chores around one Context. It launches the camera or the gallery for a
 * result, turns the returned Uri into a file path and an upright Bitmap, and cuts a frame capture
 * down to the picture's fitted area. It also loads images from assets, writes JPEGs to a public
 * pictures folder or to a cache file for sharing, and lists saved pictures. The caller must keep
 * the Uri that captureImage returns until the result arrives, because getRotateImageIfRequired
 * reads the photo back from it through getRealImagePathFromURI. Save and share both go through
 * writeJpeg and report failures by toast, while asset and EXIF errors only go to log.
 */
package com.norretro.studioapp.lightingtextphotoeditor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.norretro.studioapp.lightingtextphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Camera, gallery, asset, file and sharing work for the activity or adapter that owns it. The
 * methods that start or finish a screen need that context to be an Activity.
 */
public class Tony_Studio_App_Helper {

    /**
     * Every method works through this one context. The casts in captureImage, openGallery, exit
     * and onBackPressed throw ClassCastException when it is not an Activity.
     */
    private Context mContext;

    public Tony_Studio_App_Helper(Context context) {
        mContext = context;
    }

    /**
     * Starts the camera app writing into a new file, and returns that file's Uri for the result.
     */
    public Uri captureImage(int requestCode) {
        // mkdirs creates the app-specific pictures folder on first use and does nothing once it
        // exists.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file is not created here; the camera app writes the photo to this Uri, given as
        // EXTRA_OUTPUT.
        Uri uri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
        // The camera result may come back with no data intent (MainActivityTest passes null), so
        // the caller keeps this Uri to find the photo.
        return uri;
    }

    public void openGallery(int requestCode) {
        // ACTION_PICK on the images collection lets the user choose one picture, and the result's
        // data Uri is what getRotateImageIfRequired later resolves.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the photo and turns it upright by its EXIF orientation.
     */
    public Bitmap getRotateImageIfRequired(Uri uri) {
        // A file Uri from captureImage and a content Uri from the gallery both end up as a
        // filesystem path here.
        String path = getRealImagePathFromURI(uri);
        // decodeFile returns null for a file it cannot decode, and that null is handed back
        // unchanged below.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degrees = 0;
        // Only the three plain rotations are mapped. Mirrored orientations and a missing tag leave
        // degrees at 0, so the bitmap comes back as decoded.
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            // A file whose EXIF can't be read is still returned, only unrotated.
            log(e.getMessage());
        }
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        // Rotating by 90 or 270 swaps the sides: a 40x20 photo tagged ROTATE_90 becomes 20x40. The
        // filter flag smooths the resampled pixels, and the result is a new bitmap.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public String getRealImagePathFromURI(Uri uri) {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For content Uris the media store's DATA column holds the file path. Only that column is
        // asked for, so it is read at index 0.
        Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // With no cursor from the provider, the Uri's own path is used instead.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty result gives null, which getRotateImageIfRequired passes to decodeFile.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void exit() {
        // The dialog asks first. Only Yes finishes the activity, and No just dismisses the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle(getAppName())
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) mContext).finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Finishes at once without asking, unlike exit.
     */
    public void onBackPressed() {
        ((Activity) mContext).finish();
    }

    /**
     * The part of the frame capture where the picture is shown: the picture fitted and centred
     * in the frame, so the result has the layers over it but no empty margins.
     */
    public Bitmap getCropBitmap(Bitmap picture, Bitmap frameCapture) {
        int frameWidth = frameCapture.getWidth();
        int frameHeight = frameCapture.getHeight();
        // Fit scale, the smaller of the two ratios. For a 400x200 picture in a 300x300 frame,
        // scale is min(0.75, 1.5) = 0.75, giving 300x150.
        float scale = Math.min((float) frameWidth / picture.getWidth(),
                (float) frameHeight / picture.getHeight());
        // The clamps keep rounding from going past the frame and keep each side at least 1 pixel,
        // so createBitmap never gets a zero size.
        int width = Math.max(1, Math.min(frameWidth, Math.round(picture.getWidth() * scale)));
        int height = Math.max(1, Math.min(frameHeight, Math.round(picture.getHeight() * scale)));
        // The offsets centre the area: for the 300x150 example the cut starts at (0, 75).
        return Bitmap.createBitmap(frameCapture, (frameWidth - width) / 2,
                (frameHeight - height) / 2, width, height);
    }

    /**
     * Names of the fonts font1 to fontN, each in assets/fonts/NAME.ttf.
     */
    public ArrayList<String> getFonts(int count) {
        // Only names are built here; no font is opened. A count of 0 or less gives an empty list.
        ArrayList<String> fonts = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            fonts.add("font" + i);
        }
        return fonts;
    }

    /**
     * The four getters differ only in the asset subfolder. No extension is added, so name must
     * include it.
     */
    public Bitmap getEmojiBitmap(String name) {
        return getAssetBitmap("emoji/" + name);
    }

    public Bitmap getStickerBitmap(String name) {
        return getAssetBitmap("stickers/" + name);
    }

    public Bitmap getEffectBitmap(String name) {
        return getAssetBitmap("effects/" + name);
    }

    public Bitmap getPaperBitmap(String name) {
        return getAssetBitmap("pixel/" + name);
    }

    /**
     * A missing asset is logged and gives null rather than an exception, so callers check for
     * null. The stream is closed after decoding, whatever the outcome.
     */
    private Bitmap getAssetBitmap(String path) {
        try {
            InputStream in = mContext.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            log(e.getMessage());
            return null;
        }
    }

    public void log(String message) {
        // Concatenating with an empty string logs a null message, which getMessage may return, as
        // the text "null". The app name serves as the tag.
        Log.e(getAppName(), "" + message);
    }

    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    private File getFolder(String folder) {
        // A subfolder of the shared public Pictures directory. Nothing is created here: saveBitmap
        // calls mkdirs, and LoadListOfFiles only lists.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
    }

    /**
     * Writes the picture as a new file in the app's folder, named by the time so that names sort
     * oldest first, and adds it to the media store.
     */
    public void saveBitmap(Bitmap bitmap) {
        // The folder is named after the app.
        File dir = getFolder(getAppName());
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            writeJpeg(bitmap, file);
            // The scan starts only after writeJpeg has written and closed the file. It runs
            // asynchronously, with no callback.
            MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
            // The toast names only the folder, not the full path.
            toast("Image saved to " + dir.getName());
        } catch (IOException e) {
            toast("Sorry! Failed to save image");
        }
    }

    private void writeJpeg(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the highest. An IOException from opening or closing reaches the
            // caller, which shows a toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    public void shareBitmapImage(Bitmap bitmap) {
        // Every share overwrites the same share.jpg in the external cache, so only the latest
        // shared picture stays there.
        File file = new File(mContext.getExternalCacheDir(), "share.jpg");
        try {
            writeJpeg(bitmap, file);
            shareBitmapImageByPath(file.getAbsolutePath());
        } catch (IOException e) {
            toast("Sorry! Failed to share image");
        }
    }

    public void shareBitmapImageByPath(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The chooser lets the user pick the receiving app for the file Uri put in EXTRA_STREAM.
        mContext.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Paths of the pictures in that folder of the pictures storage; null when the folder can't
     * be listed.
     */
    public ArrayList<String> LoadListOfFiles(String folder) {
        // listFiles gives null when the folder is missing or not a directory, hence null here
        // rather than an empty list.
        File[] files = getFolder(folder).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            // The extension check ignores case, so IMG.JPG counts, and folders are skipped. The
            // list keeps listFiles' order, which is unspecified.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public void deleteFileByPath(String path) {
        // The boolean from delete is ignored, so a missing file goes unreported.
        new File(path).delete();
    }

    public String getAppName() {
        // The app name is also the log tag, the exit dialog title and the save folder name.
        return mContext.getString(R.string.app_name);
    }

    public Uri getUriOfDrawable(String name) {
        // Builds an android.resource Uri from the drawable's name; whether such a drawable exists
        // is not checked.
        return Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/" + name);
    }
}
