/*
 * Hosts the klus screens as child activities inside one ActivityGroup and tracks them as a stack
 * of class names. The stack is fetched from StaticData.getKlasiListKlus at the start of each
 * method, so it is not held only in this field. Starting a child pushes its name and shows its
 * window. Back finishes the top child, and finishFromChild then pops it and restarts the child
 * below with the extras bundle last saved in StaticData.
 */
package com.alrero.pinch;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.alrero.pinch.datamodel.StaticData;

import java.util.ArrayList;

public class KlusGroupActivity extends ActivityGroup {

	private ArrayList<String> mIdList;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// A non-empty list at creation means children were started before, so the topmost one is
		// restarted with the saved extras instead of beginning again at KlusActivity.
		mIdList = StaticData.getInstance(this).getKlasiListKlus();
		
		// check for previous activities
		if(mIdList.size()==0){
			mIdList = new ArrayList<String>();
			startChildActivity(KlusActivity.class.getName(), new Intent(
					this, KlusActivity.class));
		}else{
			String activityToStart = mIdList.get(mIdList.size()-1);
			try {
				startChildActivity(activityToStart,
						new Intent(this, Class.forName(activityToStart)).putExtras(
								StaticData.getInstance(this).getKlusExtrasBundle()));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();	
		mIdList = StaticData.getInstance(this).getKlasiListKlus();
		int index = mIdList.size() - 1;
		// With one entry or none there is nothing to return to, so the whole group finishes. For
		// the stack [KlusActivity, KlusListActivity], index is 1, so KlusListActivity is destroyed
		// and removed, and KlusActivity at index 0 is started again.
		if (index < 1) {
			finish();
		} else {
			manager.destroyActivity(mIdList.get(index), true);
			mIdList.remove(index);
			try{
				index--;
				String activityToStart = mIdList.get(index);
				try {
					startChildActivity(activityToStart, new Intent(this,
							Class.forName(activityToStart)).putExtras(
							StaticData.getInstance(this).getKlusExtrasBundle()));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}catch(Exception ne){
				finish();
			}
		}
	}

	public void startChildActivity(String Id, Intent intent) {
		// The class name is the LocalActivityManager id, and it is pushed only if the stack does
		// not already hold it, so restarting a child does not duplicate its entry. In both
		// branches the child's decor view becomes the group's content. A null window leaves the
		// stack and the content unchanged.
		Window window = getLocalActivityManager().startActivity(Id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mIdList = StaticData.getInstance(this).getKlasiListKlus();
		if (window != null) {
			 if(!mIdList.contains(Id)){
				mIdList.add(Id);
				setContentView(window.getDecorView());
			 }else{
				setContentView(window.getDecorView());
				Log.d("Izlez", mIdList.toString());
			 }
		}
	}
	
	public boolean onKeyDown(int code, KeyEvent event) {
		// Back is consumed on key down so the default handling does not act; the back action runs
		// on key up instead.
		if (code == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(code, event);
		}
	}

	public boolean onKeyUp(int code, KeyEvent event) {
		if (code == KeyEvent.KEYCODE_BACK) {
			backPressed();
			return true;
		} else {
			return super.onKeyUp(code, event);
		}
	}
	
	/**
	 * With more than one child, finishing the top one makes the platform call finishFromChild on
	 * this group, which pops the child. With one child left, the group itself finishes.
	 */
	public void backPressed(){
		mIdList = StaticData.getInstance(this).getKlasiListKlus();
		int index = mIdList.size();
		if (index > 1) {
			Activity act = getLocalActivityManager().getActivity(
					mIdList.get(index - 1));
			act.finish();
		} else {
			finish();
		}
	}
	
}
