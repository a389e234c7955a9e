/*
 * Fills a RecyclerView with image tiles for a caller-supplied list of names, turning each name
 * into a bitmap through helper.getPaperBitmap. A tap on a tile sets the bitmap for the same name
 * on the static imgPaper view of Tony_Studio_App_EffectsActivity, which must exist by then.
 */
package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.activity.Tony_Studio_App_EffectsActivity;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.util.ArrayList;

public class Tony_Studio_App_PaperEffectsAdapter  extends RecyclerView.Adapter<Tony_Studio_App_PaperEffectsAdapter.MyViewHolder> {

	Context mContext;
	ArrayList<String> dataList = new ArrayList<>();
	Tony_Studio_App_Helper helper;


	public Tony_Studio_App_PaperEffectsAdapter(Context context, ArrayList<String> dataList) {
		mContext = context;
		// The caller's list replaces the initial empty one, so the count and each bind follow that
		// list.
		this.dataList = dataList;
		helper = new Tony_Studio_App_Helper(context);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;

		public MyViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.img);
		}
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {

		final String item = dataList.get(i);

		// The bitmap is built on the UI thread at each bind.
		myViewHolder.imageView.setImageBitmap(helper.getPaperBitmap(item));

		// Each bind replaces the listener, and the final item lets it capture the name now shown,
		// so a recycled holder never keeps an older name.
		myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Fetches the bitmap again through helper.getPaperBitmap rather than reusing the bound
				// one.
				Tony_Studio_App_EffectsActivity.imgPaper.setImageBitmap(helper.getPaperBitmap(item));
			}
		});

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tony_studio_app_recycle_paper_effects, viewGroup, false);
		return new MyViewHolder(view);
	}

}
