/*
 * Shows the shopping list from StaticData.getMyList as an expandable list with every section
 * expanded, or a single red-text message when it has no sections. A button opens AddCustomItem.
 * Because refresh runs in onResume, the list is rebuilt with any entries added there when this
 * screen returns.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrero.pinch.adapters.MyListExpandableAdapter;
import com.alrero.pinch.adapters.RedTextAdapter;
import com.alrero.pinch.datamodel.StaticData;

import nl.fenterex.klusplus.R;

public class MyListActivity extends Activity {

	private ExpandableListView lista;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_menu_layout);
		
		Typeface font = Typeface.createFromAsset(this.getAssets(), "GravurCondensed-Bold.ttf");
		
		TextView myListTitle = (TextView)findViewById(R.id.glupFontMyListTitle);
		myListTitle.setTypeface(font);
		
		lista = (ExpandableListView)findViewById(R.id.myListListView);
		
		//tuka go svrzuvam butonot so aktivnosta za dodavanje na custom ajtemi
		findViewById(R.id.myListAddEntryButton).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				startActivity(new Intent(MyListActivity.this,AddCustomItem.class));
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	
	/**
	 * A new adapter is built on each call, so the first visible position and its pixel offset are
	 * recorded first and restored afterwards. For example, row 3 scrolled 20 pixels above the top
	 * is returned to row 3 at offset -20.
	 */
	public void refresh(){
		if(StaticData.getInstance(this).getMyList().getSectionCount()>0){
			int index = lista.getFirstVisiblePosition();
			View v = lista.getChildAt(0);
			// An empty list has no child view, so the offset falls back to 0.
			int top = (v == null) ? 0 : v.getTop();
			lista.setAdapter(new MyListExpandableAdapter(this));
			// Every section is expanded once the new adapter is set, since expandGroup acts on the
			// current adapter.
			for(int i=0;i<StaticData.getInstance(this).getMyList().getSectionCount();i++){
				lista.expandGroup(i);
			}
	
			// expanded groups consume the click so they stay open
			lista.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				public boolean onGroupClick(ExpandableListView arg0, View arg1,
						int arg2, long arg3) {
					return lista.isGroupExpanded(arg2);
				}
			});
			lista.setSelectionFromTop(index, top);
		}else{
			lista.setAdapter(new RedTextAdapter(this, "Er zijn nog geen onderdelen toegevoegd aan je boodschappenlijst"));
		}
	}
	
}
