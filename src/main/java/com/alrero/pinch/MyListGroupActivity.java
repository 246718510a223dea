package com.alrero.pinch;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Second tab: hosts MyListActivity as its child and shows its window, so that the list's dialogs
 * can use this group as their context.
 */
public class MyListGroupActivity extends ActivityGroup {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getLocalActivityManager().startActivity(
				MyListActivity.class.getName(),
				new Intent(this, MyListActivity.class));
		setContentView(window.getDecorView());
	}
}
