/*
 * Builds one list row per tool Item of a category from my_list_item_kluslist_tools, filling the
 * title, the description and up to two tips. Each row has a checkbox that adds or removes the item
 * from the shared MyList under the adapter's header. Each built row is recorded by position in
 * three maps, and click handlers look up that row's info box, icon and root view there when
 * tapped, to expand the box with popdown or collapse it with a freshly loaded hideup animation.
 * Expanding hides the icon and greys the row; collapsing restores the alternating background at
 * once and brings the icon back when the animation ends. A share button sends plain text naming
 * the part of the header after " - " and the item's name.
 */
package com.alrero.pinch.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrero.pinch.datamodel.Item;
import com.alrero.pinch.datamodel.StaticData;

import java.util.HashMap;
import java.util.List;

import nl.fenterex.klusplus.R;

/**
 * Custom ListAdapter for displaying Items in a category, adapts my_list_item_kluslist_tools.xml
 * 
 */
public class KlusSubListAdapterTools extends BaseAdapter {

	/**
	 * Used as the Context for inflating views, loading animations and reaching StaticData, and as
	 * the Activity that starts the share chooser.
	 */
	private Activity context;
	private List<Item> items;
    /**
     * Keyed by list position and overwritten each time getView builds that position, so a click
     * handler reaches the most recently built row for its index; entries are never removed.
     */
    private HashMap<Integer, View> infos = new HashMap<Integer, View>();
    private HashMap<Integer, View> icons = new HashMap<Integer, View>();
    private HashMap<Integer, View> views = new HashMap<Integer, View>();
    /**
     * popdown is loaded once and shared by every row for expanding, while popup is replaced on
     * each collapse.
     */
    private Animation popup,popdown;
    /**
     * Key passed to MyList findItem, addItem and removeItem, and the source of the name placed in
     * the share text.
     */
    private String header;
    /**
     * Loaded once from assets and applied to each text view of every row.
     */
    private Typeface font;
    
	public KlusSubListAdapterTools(Activity context, List<Item> items, String header) {
		this.context = context;
		this.items = items;
		this.header = header;
        // Each close handler loads popup anew and sets its listener just before starting it, so
        // the end callback hides the row that this close started on.
        popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
        font = Typeface.createFromAsset(context.getAssets(), "GravurCondensed-Regular.ttf");
        popdown = AnimationUtils.loadAnimation(context, R.anim.popdown);
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		
		// A fresh RelativeLayout is built and the layout inflated into it on each call;
		// convertView is not used, so every call yields new views and listeners.
		RelativeLayout customView = new RelativeLayout(context);
		customView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_list_item_kluslist_tools, customView);
		
		final Item item = items.get(position);
		
		TextView username = (TextView) customView.findViewById(R.id.myListItemUsername);
		TextView tip = (TextView) customView.findViewById(R.id.myListItemTip);
		TextView opis = (TextView) customView.findViewById(R.id.myListItemOpis);
		tip.setText(item.getDescription());
		opis.setText("");
		username.setText(item.getTitle());		

		username.setTypeface(font);
		tip.setTypeface(font);
		opis.setTypeface(font);
		
		// Hide the tip boxes that have no text
		String text = item.getDescription();
		// The description box stays only when the description is non-empty; its text was already
		// set above.
		if (text.length() <= 0)
		{
			customView.findViewById(R.id.myListItemTip0Box).setVisibility(View.GONE);
		}
		text = item.getTip1();
		// Tip 1 and tip 2 follow the same rule: a non-empty tip fills and styles its text, an
		// empty one removes the whole box with GONE so it takes no space.
		if (text.length() > 0)
		{
			TextView txt = (TextView) customView.findViewById(R.id.myListItemTip1);
			txt.setText(text);
			txt.setTypeface(font);
		}
		else
		{
			customView.findViewById(R.id.myListItemTip1Box).setVisibility(View.GONE);
		}
		text = item.getTip2();
		if (text.length() > 0)
		{
			TextView txt = (TextView) customView.findViewById(R.id.myListItemTip2);
			txt.setText(text);
			txt.setTypeface(font);
		}
		else
		{
			customView.findViewById(R.id.myListItemTip2Box).setVisibility(View.GONE);
		}
		
		// Check if item is already on MyList
		CheckBox checkbox = (CheckBox) customView.findViewById(R.id.myListCheckBox);
		// The initial state is set before the listener is attached, so restoring it does not
		// trigger addItem or removeItem.
		checkbox.setChecked(StaticData.getInstance(context).getMyList().findItem(header, item));
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					StaticData.getInstance(context).getMyList().addItem(header, item);
				}
				else {
					StaticData.getInstance(context).getMyList().removeItem(header, item);
				}
			}
		});
		
		// Even positions get the lenti background and odd ones keep the layout default; the
		// collapse handlers restore the same parity, using white for odd rows.
		if (position % 2 == 0) {
			customView.setBackgroundResource(R.drawable.lenti);
		}
		
        // Record this row's views under its position; the handlers below read them through the
        // final index when tapped.
        infos.put(position, customView.findViewById(R.id.info_hide_box));
        views.put(position, customView);
        icons.put(position, customView.findViewById(R.id.groupIconImage));
        
        customView.findViewById(R.id.groupIconImageContainer).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	
                	// The icon container toggles: a hidden info box is shown and animated down,
                	// the icon hidden and the row set to sivo; a visible box is collapsed.
                	boolean visible = infos.get(index).getVisibility() == View.VISIBLE;

                    if (!visible) {
                    	
            			infos.get(index).setVisibility(View.VISIBLE);
            			infos.get(index).startAnimation(popdown);
            			icons.get(index).setVisibility(View.INVISIBLE);
                    	views.get(index).setBackgroundResource(R.drawable.sivo);
                    	
                    }
                    else{
                    	
                    	// Visibility becomes GONE and the icon returns only when hideup ends, so
                    	// the box stays on screen while it animates.
                    	Animation.AnimationListener listener = new Animation.AnimationListener(){

                    		@Override
							public void onAnimationEnd(Animation arg0) {
	                        	infos.get(index).setVisibility(View.GONE);
	                        	icons.get(index).setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {}

							@Override
							public void onAnimationStart(Animation arg0) {}
							
                    	};
                    	
                    	popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
                    	popup.setAnimationListener(listener);
            			infos.get(index).startAnimation(popup);
                    	// The background is restored right away, before the animation finishes;
                    	// for example, index 3 turns white and index 4 gets lenti.
                    	if (index%2==0) views.get(index).setBackgroundResource(R.drawable.lenti);
                    	else{
                    		views.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    	}
                    }
                }
        });
        
        // Unlike the icon container, this control only collapses; tapping it while the box is
        // hidden does nothing.
        customView.findViewById(R.id.myListItemHideShow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	boolean visible = infos.get(index).getVisibility() == View.VISIBLE;

                if (visible) {
                	
                	Animation.AnimationListener listener = new Animation.AnimationListener(){

                		@Override
						public void onAnimationEnd(Animation arg0) {
                        	infos.get(index).setVisibility(View.GONE);
                        	icons.get(index).setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {}

						@Override
						public void onAnimationStart(Animation arg0) {}
						
                	};
                	
                	popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
                	popup.setAnimationListener(listener);
        			infos.get(index).startAnimation(popup);
                	if (index%2==0) views.get(index).setBackgroundResource(R.drawable.lenti);
                	else{
                		views.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));
                	}
                }
            }
        });
        
        // Items without data hide the expand icon container; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (!item.hasData()){
	        customView.findViewById(R.id.groupIconImageContainer).setVisibility(View.INVISIBLE);
        }
		
        // Each of the three closing images gets its own collapse handler that behaves like the
        // myListItemHideShow one.
        int[] zatvaranje={R.id.imageClosing0,R.id.imageClosing1,R.id.imageClosing2};
        
        for (int i=0;i<zatvaranje.length;i++){
            customView.findViewById(zatvaranje[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	
                	boolean visible = infos.get(index).getVisibility() == View.VISIBLE;

                    if (visible) {
                    	
                    	Animation.AnimationListener listener = new Animation.AnimationListener(){

                    		@Override
							public void onAnimationEnd(Animation arg0) {
	                        	infos.get(index).setVisibility(View.GONE);
	                        	icons.get(index).setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {}

							@Override
							public void onAnimationStart(Animation arg0) {}
							
                    	};
                    	
                    	popup = AnimationUtils.loadAnimation(context, R.anim.hideup);
                    	popup.setAnimationListener(listener);
            			infos.get(index).startAnimation(popup);
                    	if (index%2==0) views.get(index).setBackgroundResource(R.drawable.lenti);
                    	else{
                    		views.get(index).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    	}
                    }
                }
            });
        }
        
        // The share control is made visible on every row, whatever the item.
        customView.findViewById(R.id.myListMeasure).setVisibility(View.VISIBLE);
        customView.findViewById(R.id.myListMeasure).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		
        		Intent sendIntent = new Intent(Intent.ACTION_SEND);
        		sendIntent.setType("text/plain");
        		// The name is the header text after the first " - ": for "Tools - Painting",
        		// indexOf gives 5 and the substring starts at 8, giving "Painting". Without " - ",
        		// indexOf returns -1 and the text starts at index 2.
        		sendIntent.putExtra(Intent.EXTRA_TEXT, "Ik ben me eens grongdig aan het voorbereiden op deze klus: "+header.substring(header.indexOf(" - ")+3)+" . Nou heb ik alleen nog geen "+item.getName()+". Van wei kan ik die lenen? ");
        		// createChooser lets the user pick the app that sends the text, showing the given
        		// title.
        		context.startActivity(Intent.createChooser(sendIntent, "Lenen deze gereedschap"));
        		
        	}
        });
        
		return customView;
	}
}
