/*
 * Lists the subcategories of one Category as rows showing each subcategory's name in a condensed
 * font loaded once in the constructor.
 */
package com.alrero.pinch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrero.pinch.datamodel.Category;

import nl.fenterex.klusplus.R;

public class KlusListAdapter extends BaseAdapter {

	private Context context;
	private Category category;
	private Typeface font;

	public KlusListAdapter(Context context, Category cat) {
		this.context = context;
		category = cat;
		font = Typeface.createFromAsset(context.getAssets(),
				"GravurCondensed-Regular.ttf");

	}

	@Override
	public int getCount() {
		// The count and each row's name both read the category's subcategory list at call time, so
		// they follow its current contents.
		return category.getSubCategories().size();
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
		// convertView is ignored; each call inflates a fresh row into a new container.
		RelativeLayout result = new RelativeLayout(context);
		result.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.klus_list_item, result);

		// Even positions get the drawable background and odd ones plain white, so rows stripe as 0
		// drawable, 1 white, 2 drawable.
		if (position % 2 == 0) {
			result.setBackgroundResource(R.drawable.lenti);
		} else {
			result.setBackgroundColor(Color.WHITE);
		}
		TextView tv = (TextView) result.findViewById(R.id.klusListItemUsername);
		tv.setText(category.getSubCategories().get(position).getName());
		tv.setTypeface(font);
		return result;
	}
}
