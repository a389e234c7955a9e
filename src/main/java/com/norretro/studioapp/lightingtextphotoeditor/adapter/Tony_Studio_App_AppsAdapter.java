package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norretro.studioapp.lightingtextphotoeditor.R;
import com.norretro.studioapp.lightingtextphotoeditor.util.Tony_Studio_App_Helper;

import java.util.ArrayList;

/**
 * Shows one image per entry in apps, each resolved to a URI through helper.getUriOfDrawable.
 */
public class Tony_Studio_App_AppsAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<String> apps;
	Tony_Studio_App_Helper helper;
	LayoutInflater inflater;

	// Constructor
	public Tony_Studio_App_AppsAdapter(Context c,ArrayList<String> apps) {
		mContext = c;
		this.apps = apps;
		helper = new Tony_Studio_App_Helper(c);
		inflater = (LayoutInflater)c. getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return apps.size();
	}

	public String getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return apps.hashCode();
	}
	@Override
	public int getViewTypeCount() {
		// One view type per row, at least 1 when the list is empty. ListView then hands back a
		// convertView only for the same position.
		return (getCount() > 0) ? getCount() : super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Takes an index, so the int overload of ArrayList.remove runs.
	 */
	public void removeItem(int id) {
		apps.remove(id);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;


		// A row comes back only for its own position, but after a removal that position holds
		// the next entry, so a reused row gets its image again too.
		if (convertView == null) {
			grid = inflater.inflate(R.layout.tony_studio_app_layout_apps, null);
			String app = apps.get(position);

			ImageView imageView = (ImageView)grid.findViewById(R.id.image);

			imageView.setImageURI(helper.getUriOfDrawable(app));
		} else {
			grid = convertView;
			((ImageView) grid.findViewById(R.id.image)).setImageURI(helper.getUriOfDrawable(apps.get(position)));
		}

		return grid;
	}

}
