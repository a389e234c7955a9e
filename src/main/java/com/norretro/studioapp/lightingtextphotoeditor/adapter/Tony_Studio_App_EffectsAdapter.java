/*
 * Fills a RecyclerView with image tiles, one for each name in a list the caller supplies. Each
 * bind turns the name at that position into a bitmap through the helper. It also attaches a tap
 * listener that puts the bitmap for the same name into the static imgFlower view of
 * Tony_Studio_App_EffectsActivity, so that view must exist before any tile is tapped.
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

public class Tony_Studio_App_EffectsAdapter extends RecyclerView.Adapter<Tony_Studio_App_EffectsAdapter.MyViewHolder> {

	Context mContext;
	ArrayList<String> dataList = new ArrayList<>();
	Tony_Studio_App_Helper helper;


	public Tony_Studio_App_EffectsAdapter(Context context, ArrayList<String> dataList) {
		mContext = context;
		// The caller's list replaces the initial empty one, so the item count and each bind read
		// the caller's list directly.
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

		String item = dataList.get(i);

		// The bitmap is built on the UI thread at every bind, including when a recycled holder is
		// bound again.
		myViewHolder.imageView.setImageBitmap(helper.getEffectBitmap(item));

		myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Calls helper.getEffectBitmap again for the tapped name instead of reusing the bound
				// image.
				Tony_Studio_App_EffectsActivity.imgFlower.setImageBitmap(helper.getEffectBitmap(item));
			}
		});



	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tony_studio_app_recycle_flower_effects, viewGroup, false);
		return new MyViewHolder(view);
	}

}
