/*
 * Shows one red line of text as the whole content of an expandable list. It has a single group
 * with no children, and that group's view is a new padded TextView holding the constructor's text.
 * Nothing in it expands or can be selected.
 */
package com.alrero.pinch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * One group without children that shows the given text in red, for an empty list.
 */
public class RedTextAdapter extends BaseExpandableListAdapter {

	private Context context;
	private String text;

	public RedTextAdapter(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public int getGroupCount() {
		// The count is fixed at one, so the list never holds more than the text row.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With zero children, an ExpandableListView does not ask for getChild or getChildView,
		// which return null here.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return text;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a new TextView; with only one row this
		// costs little.
		TextView tv = new TextView(context);
		tv.setPadding(15, 15, 15, 15);
		tv.setText(text);
		tv.setTextColor(Color.RED);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
