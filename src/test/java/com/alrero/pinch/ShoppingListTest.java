/*
 * Robolectric tests of the shopping-list tab and the counter button on the tab holder. Each test
 * first puts items into the MyList that StaticData holds for the application, then opens the list
 * screen through the tab holder, so the screen is built from those items. The tests tap rows,
 * headers and dialogs, run the main looper through Phone, and check both the list model and the
 * views. setUp calls Phone.start before Phone.tabs, and the counter is looked up on the tab holder
 * that Phone.tabs gives.
 */
package com.alrero.pinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrero.pinch.adapters.RedTextAdapter;
import com.alrero.pinch.datamodel.Item;
import com.alrero.pinch.datamodel.MyList;
import com.alrero.pinch.datamodel.StaticData;

import nl.fenterex.klusplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<TabHolderActivity> tabs;
	/**
	 * The same MyList object the screens show, so the test can fill it before a screen opens and
	 * check it after taps.
	 */
	private MyList list;
	private Button counter;

	@Before
	public void setUp() throws Exception {
		Phone.start();
		tabs = Phone.tabs();
		list = StaticData.getInstance(app).getMyList();
		// The tab holder's count button. Its text follows the number of items, and it is hidden
		// when there are none.
		counter = (Button) tabs.get().findViewById(R.id.counter);
	}

	/**
	 * Tab 1 holds a MyListGroupActivity. The list screen is that group's current child activity,
	 * so it is reached through the group's LocalActivityManager.
	 */
	private MyListActivity openList() {
		MyListGroupActivity group = (MyListGroupActivity) Phone.openTab(tabs.get(), 1);
		return (MyListActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** The shown row whose view with the given id reads text. */
	private static View row(ExpandableListView lv, int id, String text) {
		// Only the children now laid out are scanned, so a row in a collapsed group or off screen
		// is not found. The method throws instead of returning null, so a missing row fails the
		// test with the text named.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(id);
			if (tv != null && tv.getText().toString().equals(text)) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError(text + " is not shown");
	}

	@Test
	public void theListShowsSectionsStrikesRemovesAndDeletesThem() {
		Item verf = StaticData.getInstance(app).getCategories().get(0).getSubCategories().get(0)
				.getMaterials().get(0);
		// Three items under two headers: Schilderen holds two items and Behangen holds one, which
		// gives the group count of 2 checked below.
		list.addItem("Schilderen - Muur schilderen", verf);
		list.addItem("Schilderen - Muur schilderen", new Item("Tape", "", "", "", "0", "0"));
		list.addItem("Behangen - Muur behangen", new Item("Lijm", "", "", "", "0", "0"));
		MyListActivity screen = openList();
		ExpandableListView lv = (ExpandableListView) screen.findViewById(R.id.myListListView);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		assertTrue(lv.isGroupExpanded(0) && lv.isGroupExpanded(1));

		// The info icon opens an item's tips; a closing cross closes them after the animation.
		View row = row(lv, R.id.myListItemUsername, "Muurverf");
		row.findViewById(R.id.groupIconImageContainer).performClick();
		View info = row.findViewById(R.id.info_hide_box);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(verf.getTip1(),
				((TextView) row.findViewById(R.id.myListItemTip1)).getText().toString());
		row.findViewById(R.id.imageClosing1).performClick();
		Phone.idleFor(1000);
		assertEquals(View.GONE, info.getVisibility());

		row = row(lv, R.id.myListItemUsername, "Tape");
		// Tapping the name strikes the item through. The remove button then drops it, so three
		// items less Tape leaves 2 in sections 0 and 1, and the counter reads "2".
		row.findViewById(R.id.myListItemUsername).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.myListStriketrough).getVisibility());
		row.findViewById(R.id.myListMeasureRemove).performClick();
		Phone.idle();
		assertEquals(2, list.getCountForSection(0) + list.getCountForSection(1));
		assertEquals("2", counter.getText().toString());

		// The header's delete button only asks for confirmation. Nothing is removed until the
		// positive button of the latest dialog is clicked and the looper runs, after which
		// Behangen with Lijm is the one section left and the counter reads "1".
		row(lv, R.id.klusListItemUsername, "Schilderen - Muur schilderen")
				.findViewById(R.id.myListHeaderDelete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(1, list.getSectionCount());
		assertEquals("Behangen - Muur behangen", list.getHeader(0));
		assertEquals("1", counter.getText().toString());

		// Removing the last item leaves the red text of an empty list.
		row = row(lv, R.id.myListItemUsername, "Lijm");
		// The same strike-then-remove order as for Tape.
		row.findViewById(R.id.myListItemUsername).performClick();
		row.findViewById(R.id.myListMeasureRemove).performClick();
		Phone.idle();
		// With no items left, the counter is hidden and the adapter is replaced by a
		// RedTextAdapter, whose first child is the red message checked below.
		assertEquals(View.INVISIBLE, counter.getVisibility());
		assertTrue(lv.getExpandableListAdapter() instanceof RedTextAdapter);
		TextView empty = (TextView) lv.getChildAt(0);
		assertEquals(Color.RED, empty.getCurrentTextColor());
		assertTrue(empty.getText().toString().startsWith("Er zijn nog geen onderdelen"));
	}

	@Test
	public void anOwnItemIsAddedUnderAChosenSectionWithItsBareName() {
		list.addItem("Behangen - Muur behangen", new Item("Lijm", "", "", "", "0", "0"));
		MyListActivity screen = openList();
		screen.findViewById(R.id.myListAddEntryButton).performClick();
		// Robolectric only records an activity that is started, so the picker is built by hand
		// from the recorded intent.
		AddCustomItem picker = Robolectric.buildActivity(AddCustomItem.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ListView sections = (ListView) picker.findViewById(R.id.addCustomList);
		// The instruction header is no choice: the phone hands no tap on it to the listener.
		assertFalse(sections.getAdapter().isEnabled(0));
		assertTrue(sections.getAdapter().isEnabled(1));
		// Position 1 is the first section under the header. Tapping it finishes the picker and
		// starts the text screen for Behangen.
		sections.performItemClick(null, 1, 0);
		assertTrue(picker.isFinishing());

		Intent intent = shadowOf(app).getNextStartedActivity();
		AddCustomItemTextActivity text = Robolectric.buildActivity(
				AddCustomItemTextActivity.class, intent).setup().get();
		assertEquals("Behangen - Muur behangen",
				((TextView) text.findViewById(R.id.addCustomTitle)).getText().toString());
		((EditText) text.findViewById(R.id.addCustomEditText)).setText("Kwast");
		text.findViewById(R.id.addCustomItemOpslaan).performClick();
		assertTrue(text.isFinishing());

		// The tab holder is paused and resumed, as when the text screen closes, before the list
		// and the counter are checked again.
		tabs.pause().resume();
		Phone.idle();
		ExpandableListView lv = (ExpandableListView) screen.findViewById(R.id.myListListView);
		// row throws when Kwast is not shown, so this call is itself the check. The count of 2 is
		// Lijm plus Kwast.
		row(lv, R.id.myListItemUsername, "Kwast");
		assertEquals("2", counter.getText().toString());
	}
}
