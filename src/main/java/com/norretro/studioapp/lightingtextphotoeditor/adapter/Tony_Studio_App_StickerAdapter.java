/*
 * Binds each name in dataList to a thumbnail row through getBitmap, the one hook a subclass
 * overrides to change where images come from. Each bind loads the bitmap afresh through the
 * helper. A tap reports the bound name to the listener, if one is set.
 */
package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.util.ArrayList;

/**
 * Thumbnails of the assets in stickers/ named in dataList. Tapping one hands its name to the
 * listener.
 */
public class Tony_Studio_App_StickerAdapter extends RecyclerView.Adapter<Tony_Studio_App_StickerAdapter.MyViewHolder> {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, String name);
	}

	Context mContext;
	ArrayList<String> dataList;
	/**
	 * Created once per adapter and shared with subclasses for their lookups.
	 */
	protected Tony_Studio_App_Helper helper;
	private OnRecyclerViewItemClickListener onItemClickListener;

	public Tony_Studio_App_StickerAdapter(Context context, ArrayList<String> dataList) {
		mContext = context;
		this.dataList = dataList;
		helper = new Tony_Studio_App_Helper(context);
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		onItemClickListener = listener;
	}

	protected Bitmap getBitmap(String name) {
		return helper.getStickerBitmap(name);
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {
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
		// Final so the click listener made for this bind reports this row's name; a rebind
		// replaces the listener.
		final String item = dataList.get(i);
		myViewHolder.imageView.setImageBitmap(getBitmap(item));
		myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is optional, so taps before setOnItemClickListener do nothing.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(view, item);
				}
			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The parent supplies the layout's params; attachToRoot is false because RecyclerView adds
		// the view itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tony_studio_app_recycle_flower_effects, viewGroup, false);
		return new MyViewHolder(view);
	}
}
