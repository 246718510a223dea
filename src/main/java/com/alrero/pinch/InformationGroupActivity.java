/*
 * Hosts the information screens as child activities in one window, keeping a stack of their class
 * names in a list held by StaticData. startChildActivity shows a child and pushes its name. Back
 * on key-up finishes the top child, and finishFromChild then destroys it, pops it and reshows the
 * one below, or finishes the group when only one is left. Because the list lives in StaticData,
 * onCreate reopens whichever screen was last on top.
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

public class InformationGroupActivity extends ActivityGroup {

	private ArrayList<String> mIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIdList = StaticData.getInstance(this).getKlasiListInformation();
		if (mIdList.size() == 0) {
			mIdList = new ArrayList<String>();
			startChildActivity(InformationActivity.class.getName(), new Intent(this, InformationActivity.class));
		} else {
			String name = mIdList.get(mIdList.size() - 1);
			try {
				// Ids are fully qualified class names, so the class can be rebuilt from the id
				// alone.
				startChildActivity(name, new Intent(this, Class.forName(name)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is called when a child activity of this one calls its finish method.
	 * This implementation calls {@link LocalActivityManager#destroyActivity} on
	 * the child activity and starts the previous activity. If the last child
	 * activity just called finish(),this activity (the parent), calls finish to
	 * finish the entire group.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		mIdList = StaticData.getInstance(this).getKlasiListInformation();
		int index = mIdList.size() - 1;
		// With one entry or none there is nothing to go back to.
		if (index < 1) {
			finish();
		} else {
			manager.destroyActivity(mIdList.get(index), true);
			mIdList.remove(index);
			index--;

			try {
				String lastId = mIdList.get(index);
				try {
					startChildActivity(lastId, new Intent(this, Class.forName(lastId)));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				finish();
			}
		}
	}

	public void startChildActivity(String Id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(Id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mIdList = StaticData.getInstance(this).getKlasiListInformation();
		if (window != null) {
			// A name is pushed only once, so reopening a screen already on the stack only swaps
			// the content view.
			if(!mIdList.contains(Id))
			{
				mIdList.add(Id);
				setContentView(window.getDecorView());
			}
			else
			{
				setContentView(window.getDecorView());
				Log.d("Izlez",mIdList.toString());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down and handled on key-up, so the default handling never closes
		// the group directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	public void backPressed() {
		mIdList = StaticData.getInstance(this).getKlasiListInformation();
		int length = mIdList.size();
		if (--length > 0) {
			// Finishing the top child leads to finishFromChild, which pops it and shows the
			// previous screen.
			Activity current = getLocalActivityManager().getActivity(mIdList.get(length));

			current.finish();
		} else {
			finish();
		}
	}

}
