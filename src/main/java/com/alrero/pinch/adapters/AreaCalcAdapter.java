/*
 * Shows each stored area value as a row with a delete button; a delete removes that value from the
 * list passed in and then calls the activity's refresh so the rows are rebuilt.
 */
package com.alrero.pinch.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrero.pinch.AreaCalculationActivity;

import java.util.List;

import nl.fenterex.klusplus.R;

public class AreaCalcAdapter extends BaseAdapter {

	private AreaCalculationActivity context;
	private List<Integer> list;
	private Typeface font;

	public AreaCalcAdapter(AreaCalculationActivity context, List<Integer> list) {
		this.context = context;
		this.list = list;
		font = Typeface.createFromAsset(context.getAssets(),
				"GravurCondensed-Regular.ttf");

	}

	@Override
	public int getCount() {
		return list.size();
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
		// Copied to a final local so the click listener below can capture the row's position.
		final int index = position;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View result = inflater.inflate(R.layout.areacalcitem, null);
		TextView text = (TextView) result.findViewById(R.id.areaCalcItemText);
		// Labels count down: with three entries, position 0 reads Berekening 3; a stored value is
		// divided by 100.0, so 1250 shows as 12.5m².
		text.setText(Html.fromHtml("Berekening " + (list.size() - position)+ ": " + (list.get(position) / 100.0)+"m\u00b2"));
		text.setTypeface(font);
		result.findViewById(R.id.areaCalcDeleteEntry).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// index is an int, so this removes by position rather than by matching an Integer
				// value.
				list.remove(index);
				context.refresh();
			}
		});
		return result;
	}
}
