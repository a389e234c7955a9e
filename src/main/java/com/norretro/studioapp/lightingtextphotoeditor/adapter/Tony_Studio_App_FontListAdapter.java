/*
 * Lists font names as rows. Each row shows the sample word "Text" in white, set in the typeface
 * loaded from fonts/<name>.ttf in the app's assets.
 */
package com.norretro.studioapp.lightingtextphotoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretro.studioapp.lightingtextphotoeditor.R;

import java.util.ArrayList;

public class Tony_Studio_App_FontListAdapter extends BaseAdapter {

	ArrayList<String> fontList;
	Context mContext;
	LayoutInflater inflater;


	public Tony_Studio_App_FontListAdapter(Context context,ArrayList<String> list) {
		fontList = list;
		mContext = context;
		inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontList.size();
	}

	@Override
	public String getItem(int i) {
		// Returns the file name with .ttf appended, while getView adds the fonts/ folder itself.
		return fontList.get(i) +".ttf";
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		// A new row stores its ViewHolder as the view tag and a recycled row gets it back, so
		// findViewById runs once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tony_studio_app_list_fonts,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The typeface is created from assets again at every getView call.
		holder.text.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/"+fontList.get(position)+".ttf"));
		holder.text.setText("Text");
		holder.text.setTextColor(Color.WHITE);
		return convertView;
	}



	public static class ViewHolder {
		public TextView text;

		public ViewHolder(View view) {
			text = (TextView) view.findViewById(R.id.txtFont);
		}
	}


}
