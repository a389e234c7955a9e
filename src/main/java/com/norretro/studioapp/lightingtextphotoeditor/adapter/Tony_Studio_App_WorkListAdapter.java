/*
 * Shows a grid of saved pictures from a list of file paths. Each file is decoded in a LoadImage
 * task, so the grid can draw before the pixels arrive. Each position has its own view type, so a
 * recycled tile returns only to its own position. removeItem deletes an entry and redraws the
 * grid.
 */
package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.customviews.Tony_Studio_App_SquareImageView;

import java.io.File;
import java.util.ArrayList;

public class Tony_Studio_App_WorkListAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<String> bitmapPaths;
	LayoutInflater inflater;

	// Constructor
	public Tony_Studio_App_WorkListAdapter(Context c,ArrayList<String> bitmapPaths) {
		mContext = c;
		this.bitmapPaths = bitmapPaths;
		inflater = (LayoutInflater)c. getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return bitmapPaths.size();
	}

	public String getItem(int position) {
		return bitmapPaths.get(position);
	}

	public long getItemId(int position) {
		// Returns the hash of the whole list, so every row shares one id.
		return bitmapPaths.hashCode();
	}
	@Override
	public int getViewTypeCount() {
		return (getCount() > 0) ? getCount() : super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * The int argument selects ArrayList.remove(int), which removes by index, not by matching
	 * value; an index outside the list throws.
	 */
	public void removeItem(int id) {
		bitmapPaths.remove(id);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;


		// A tile comes back only for its own position, but after a removal that position holds
		// the next picture, so a reused tile is decoded again too.
		if (convertView == null) {
			grid = inflater.inflate(R.layout.tony_studio_app_list_work, null);
			String path = bitmapPaths.get(position);
			Tony_Studio_App_SquareImageView imageView = (Tony_Studio_App_SquareImageView) grid.findViewById(R.id.image);

			// The decoded bitmap lands in the tile whenever decoding ends, after getView has
			// already returned.
			new LoadImage(imageView, path).execute();


		} else {
			grid = convertView;
			new LoadImage((ImageView) grid.findViewById(R.id.image), bitmapPaths.get(position)).execute();
		}

		return grid;
	}

	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private ImageView imv;
		private String path;

		public LoadImage(ImageView imv, String filePath) {
			this.imv = imv;
			this.path = filePath;

		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			File file = new File(path);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888 and drops alpha,
			// which halves the memory of each decoded picture.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		}


		@Override
		protected void onPostExecute(Bitmap result) {
			// decodeFile returns null when the file is missing or cannot be decoded, and in that
			// case the tile is hidden.
			if (result != null && imv != null)  {

				imv.setVisibility(View.VISIBLE);

				imv.setImageBitmap(result);



			} else {

				imv.setVisibility(View.GONE);

			}

		}

	}
}
