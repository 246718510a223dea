/*
 * Turns a list of drawable resource ids into gallery pages. Each position gets a new ImageView
 * that fills the gallery and scales its image with FIT_CENTER. The list is held by reference, so
 * its size at each call is the page count.
 */
package com.alrero.pinch.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * One full-size image per drawable id, for the tutorial gallery.
 */
public class StartImageGalleryAdapter extends BaseAdapter {

	private List<Integer> images;
	private Context context;

	public StartImageGalleryAdapter(List<Integer> images, Context context) {
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id; hasStableIds keeps BaseAdapter's default of false.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every page gets a new ImageView.
		ImageView image = new ImageView(context);
		image.setImageResource(images.get(position));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		return image;
	}
}
