/*
 * Pager adapter that shows one image file per page, decoding each page's file from its path in the
 * list it was given. The list is kept by reference, so removeView changes the caller's list as
 * well. Each page's view is its own key, and item positions are always reported as gone, so the
 * pager rebuilds its pages whenever it is reset.
 */
package com.norretro.studioapp.lightingtextphotoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class Tony_Studio_App_WorkGalleryAdapter extends PagerAdapter {

    ArrayList<String> bitmapPaths;
    Context mContext;
    LayoutInflater inflater;

    public Tony_Studio_App_WorkGalleryAdapter(Context context, ArrayList<String> bitmapPaths) {
        mContext = context;
        this.bitmapPaths = bitmapPaths;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bitmapPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keys are views and the list holds strings, so indexOf finds no match and POSITION_NONE
        // is returned, telling the pager to recreate every page.
        int index = bitmapPaths.indexOf(object);
        if (index == -1)
            index = POSITION_NONE;
        return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.tony_studio_app_pager_work, container,
                false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        File imgFile = new File(bitmapPaths.get(position));

        // Decodes the whole file at full size; if it cannot be decoded the bitmap is null and the
        // page shows no image.
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        imageView.setImageBitmap(myBitmap);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching and reattaching the adapter makes the pager drop all its pages and build them
        // again from the shortened list. The index is returned unchanged, and the caller adjusts
        // it if it now points one past the end.
        pager.setAdapter(null);
        bitmapPaths.remove(position);
        pager.setAdapter(this);
        return position;

    }

}
