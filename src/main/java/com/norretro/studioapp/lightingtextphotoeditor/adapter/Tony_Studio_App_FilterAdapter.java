/*
 * Shows a fixed strip of 14 filter previews, each a variant of the shared static bitmap in
 * Tony_Studio_App_Constant, which must be set before the list binds. Each bind starts a
 * LoadFilterTask that picks the filter by position and computes it off the UI thread. The task
 * then shows the result and hides the spinner on the UI thread. Tapping a tile copies whatever
 * bitmap its image view holds into the static image view of Tony_Studio_App_EditImageActivity.
 */
package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.activity.Tony_Studio_App_EditImageActivity;
import com.norretro.studioapp.lightingtextphotoeditor.imagefilters.Tony_Studio_App_Filters;
import com.norretro.studioapp.lightingtextphotoeditor.imagefilters.Tony_Studio_App_ImageFilters;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Constant;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

public class Tony_Studio_App_FilterAdapter extends RecyclerView.Adapter<Tony_Studio_App_FilterAdapter.MyViewHolder> {

	Context mContext;
	Tony_Studio_App_Helper helper;
	Tony_Studio_App_ImageFilters filters;

	public Tony_Studio_App_FilterAdapter(Context context) {
        mContext = context;
		helper = new Tony_Studio_App_Helper(context);
		filters = new Tony_Studio_App_ImageFilters();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

	@Override
	public int getItemCount() {
		// The fixed count matches the branches for positions 0 through 13 in
		// LoadFilterTask.doInBackground. A position with no branch leaves the bitmap null, and its
		// tile is hidden.
		return 14;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position has its own view type, so RecyclerView reuses a holder only for the same
		// position and a tile keeps its own filter.
		return position;
	}



	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
		// A new task runs at every bind, so scrolling back to a tile computes its filter again.
		LoadFilterTask loadFilterTask = new LoadFilterTask(i, myViewHolder.imageView, myViewHolder.progressBar);
		loadFilterTask.execute();

		myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Reads the image view's current drawable as a BitmapDrawable, so this tile's task
				// must already have set its bitmap.
				Tony_Studio_App_EditImageActivity.image.setImageBitmap(((BitmapDrawable)myViewHolder.imageView.getDrawable()).getBitmap());
			}
		});

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tony_studio_app_recycle_filters, viewGroup, false);
		return new MyViewHolder(view);
	}


	class LoadFilterTask extends AsyncTask<Void, Void, Void> {

		int position = 0;
		ImageView imageView;
        ProgressBar progressBar;
		Bitmap bitmap = null;


		public LoadFilterTask(int i, ImageView imgView,ProgressBar pb) {
			position = i;
			imageView = imgView;
            progressBar = pb;
		}

		@Override
		protected Void doInBackground(Void... voids) {

			// Position 0 takes the shared bitmap itself, with no filter call. Positions 1 and 2
			// call applyShadingFilter with two different colors. Positions 3 to 8 call
			// createSepiaToningEffect with the same 100 and a different triple of doubles.
			// Positions 9 to 11 call boost with 1, 2 and 3 and the same 75f. Positions 12 and 13
			// call doBrightness with -40 and 60. Any other position leaves bitmap null.
			if (position == 0) {
				bitmap = Tony_Studio_App_Constant.bitmap;

			} else if (position == 1) {
				bitmap = filters.applyShadingFilter(Tony_Studio_App_Constant.bitmap, Color.parseColor("#0080ff"));

			} else if (position == 2) {
				bitmap = filters.applyShadingFilter(Tony_Studio_App_Constant.bitmap, Color.CYAN);

			} else if (position == 3) {
				bitmap = Tony_Studio_App_Filters.createSepiaToningEffect(Tony_Studio_App_Constant.bitmap, 100, 0.7, 0.0, 0.7);

			} else if (position == 4) {
				bitmap = Tony_Studio_App_Filters.createSepiaToningEffect(Tony_Studio_App_Constant.bitmap, 100, 0.7, 0.2, 0.2);

			} else if (position == 5) {
				bitmap = Tony_Studio_App_Filters.createSepiaToningEffect(Tony_Studio_App_Constant.bitmap, 100, 0.2, 0.7, 0.2);

			} else if (position == 6) {
				bitmap = Tony_Studio_App_Filters.createSepiaToningEffect(Tony_Studio_App_Constant.bitmap, 100, 0.2, 0.2, 0.7);

			} else if (position == 7) {
				bitmap = Tony_Studio_App_Filters.createSepiaToningEffect(Tony_Studio_App_Constant.bitmap, 100, 0.7, 0.7, 0.0);

			} else if (position == 8) {
				bitmap = Tony_Studio_App_Filters.createSepiaToningEffect(Tony_Studio_App_Constant.bitmap, 100, 0.0, 0.7, 0.7);

			} else if (position == 9) {
				bitmap = Tony_Studio_App_Filters.boost(Tony_Studio_App_Constant.bitmap, 1,75f);

			} else if (position == 10) {
				bitmap = Tony_Studio_App_Filters.boost(Tony_Studio_App_Constant.bitmap, 2,75f);

			} else if (position == 11) {
				bitmap = Tony_Studio_App_Filters.boost(Tony_Studio_App_Constant.bitmap, 3,75f);

			} else if (position == 12) {
				bitmap = Tony_Studio_App_Filters.doBrightness(Tony_Studio_App_Constant.bitmap, -40);

			} else if (position == 13) {
				bitmap = Tony_Studio_App_Filters.doBrightness(Tony_Studio_App_Constant.bitmap, 60);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void o) {
			super.onPostExecute(o);
            // A null bitmap hides the image and leaves the progress bar as it is.
            if (bitmap != null) {

                imageView.setVisibility(View.VISIBLE);

                imageView.setImageBitmap(bitmap);

                progressBar.setVisibility(View.GONE);

            } else {

                imageView.setVisibility(View.GONE);
            }
		}
	}

}
