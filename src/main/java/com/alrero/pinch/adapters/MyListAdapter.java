/*
 * Builds one row per category in StaticData from my_list_item, alternating backgrounds by
 * position, and keeps at most one recorded row's info box open. Rows are recorded by position in
 * three maps. Tapping a row's icon container first closes every recorded box and resets each
 * recorded row's background by parity, then opens the tapped one; tapping an open row just closes
 * it. Nothing is animated.
 */
package com.alrero.pinch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alrero.pinch.datamodel.StaticData;

import java.util.HashMap;

import nl.fenterex.klusplus.R;

/**
 * Custom ListAdapter for displaying MyLists, adapts my_list_item.xml
 * 
 */

public class MyListAdapter extends BaseAdapter {

	private Context context;
    /**
     * Keyed by position and overwritten on each rebuild; the open handler walks all entries, so
     * every row built so far is reset, including rows no longer on screen.
     */
    private HashMap<Integer, View> infos = new HashMap<Integer, View>();
    private HashMap<Integer, View> icons = new HashMap<Integer, View>();
    private HashMap<Integer, View> views = new HashMap<Integer, View>();

	public MyListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The count is read from StaticData on each call, so it follows the current category list.
		return StaticData.getInstance(context).getCategories().size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final int index = position;
		
		// Each call inflates a new row, and the maps below then point at it for this position.
		RelativeLayout customView = new RelativeLayout(context);
		customView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_list_item, customView);
		
		if (position % 2 == 0) {
			customView.setBackgroundResource(R.drawable.lenti);
		}
		
        infos.put(position, customView.findViewById(R.id.info_hide_box));
        views.put(position, customView);
        icons.put(position, customView.findViewById(R.id.groupIconImage));
        
        customView.findViewById(R.id.groupIconImageContainer).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	
                	boolean visible = infos.get(index).getVisibility() == View.VISIBLE;

                    if (!visible) {
	                	// Reset every recorded row to closed before opening: box GONE, icon
	                	// visible, background lenti for even keys and white for odd ones.
	                	for (View v1 : infos.values()) {
	                		v1.setVisibility(View.GONE);
	                	}
	                	for (View v1 : icons.values()) {
	                		v1.setVisibility(View.VISIBLE);
	                	}
	                	for (int i:views.keySet()){
	                		if (i%2==0) views.get(i).setBackgroundResource(R.drawable.lenti);
	                		else{
	                			views.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
	                		}
	                	}
                    	
            			// Only after that reset is the tapped row opened and greyed with sivo, so
            			// the reset loop cannot undo it.
            			infos.get(index).setVisibility(View.VISIBLE);
            			icons.get(index).setVisibility(View.INVISIBLE);
                    	views.get(index).setBackgroundResource(R.drawable.sivo);
                    	
                    }
                    else{
                    	
                    	// Closing an open row resets only that row, using the same parity rule for
                    	// its background.
                    	infos.get(index).setVisibility(View.GONE);
                    	icons.get(index).setVisibility(View.VISIBLE);
                    	if (index%2==0) views.get(index).setBackgroundResource(R.drawable.lenti);
                    	else{
                    		views.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    	}
                    }
                }
        });
		return customView;
	}
}
