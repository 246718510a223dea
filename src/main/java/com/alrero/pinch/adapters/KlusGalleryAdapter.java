/*
 * Supplies one gallery tile per category held by the StaticData singleton, each showing the
 * upper-cased category name, a category image and a selection label in a bold condensed font.
 * Every tile built is remembered by position so refresh can later reset all of them at once.
 */
package com.alrero.pinch.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrero.pinch.datamodel.StaticData;

import java.util.HashMap;

import nl.fenterex.klusplus.R;

public class KlusGalleryAdapter extends BaseAdapter {

	Typeface face;

	/**
	 * Holds the last tile built for each position; a rebuilt position replaces its earlier entry.
	 */
	HashMap<Integer, View> views = new HashMap<Integer, View>();
	Context context;
	/**
	 * Category images are picked by position, so the category list must hold no more than these
	 * eight entries.
	 */
	int[] cats =  {R.drawable.cat0, R.drawable.cat1, R.drawable.cat2, R.drawable.cat3, R.drawable.cat4,
			R.drawable.cat5, R.drawable.cat6, R.drawable.cat7};

	public KlusGalleryAdapter(Context context) {
		this.context = context;
		this.face = Typeface.createFromAsset(context.getAssets(),
				"GravurCondensed-Bold.ttf");
	}

	@Override
	public int getCount() {
		return StaticData.getInstance(context).getCategories().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout result = new RelativeLayout(context);
		result.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.klus_gallery_item, result);

		TextView tvName = (TextView) result.findViewById(R.id.klusGalleryName);
		// Categories are read from the singleton on every call, so the count and names follow its
		// current contents.
		tvName.setText(StaticData.getInstance(context).getCategories().get(position).getName().toUpperCase());
		tvName.setTypeface(face);
		ImageView image = (ImageView) result
				.findViewById(R.id.klusGalleryImage);

		image.setImageResource(cats[position]);
		((TextView)result.findViewById(R.id.klusGallerySelectieren)).setTypeface(face);
		views.put(position, result);
		return result;
	}

	/**
	 * Stops any running animation on each remembered tile and hides its selection label.
	 */
	public void refresh() {
		for(View v : views.values()){
			v.clearAnimation();
			v.findViewById(R.id.klusGallerySelectieren).setVisibility(View.INVISIBLE);
		}
	}

}
