/*
 * Walks the catalogue tab. It picks a category in the gallery, lists its subcategories, opens one
 * and switches between its materials and tools lists, then goes back to the kept selection. It
 * also checks that ticking rows fills the saved list and updates the tab bar's counter, that the
 * list survives a fresh start through shared preferences, and that a tool row's button shares a
 * request through a chooser. Each test starts on the first tab of a new TabHolderActivity.
 */
package com.alrero.pinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MASTAdView.MASTAdView;
import com.alrero.pinch.datamodel.Category;
import com.alrero.pinch.datamodel.StaticData;

import nl.fenterex.klusplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private TabHolderActivity tabs;
	private KlusGroupActivity group;

	@Before
	public void setUp() throws Exception {
		Phone.start();
		tabs = Phone.tabs().get();
		// Phone.openTab starts the tab's activity and shows its window, as the phone's TabHost
		// would.
		group = (KlusGroupActivity) Phone.openTab(tabs, 0);
	}

	private Category category(int i) {
		return StaticData.getInstance(app).getCategories().get(i);
	}

	/** Selects category c in the gallery, taps it again and taps subcategory s. */
	private KlusListActivity open(int c, int s) {
		// The group's current child is whichever screen was started last, so it is read again
		// after each step.
		KlusActivity klus = (KlusActivity) group.getLocalActivityManager().getCurrentActivity();
		Gallery gallery = (Gallery) klus.findViewById(R.id.klusGallery);
		gallery.setSelection(c);
		// Runs the gallery's queued selection work before the selected view is tapped.
		Phone.idle();
		// Tapping the already selected category is what fills the subcategory list; selection
		// alone leaves it empty.
		gallery.performItemClick(gallery.getSelectedView(), c, 0);
		((ListView) klus.findViewById(R.id.klusList)).performItemClick(null, s, 0);
		return (KlusListActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** Row i of a list whose first row is its header. */
	private static View row(KlusListActivity screen, int list, int i) {
		// Rows come from the wrapped adapter, so index i skips the header: row 0 is the first
		// item.
		ListView lv = (ListView) screen.findViewById(list);
		BaseAdapter items = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter())
				.getWrappedAdapter();
		return items.getView(i, null, lv);
	}

	private static CheckBox tick(KlusListActivity screen, int list, int i) {
		return (CheckBox) row(screen, list, i).findViewById(R.id.myListCheckBox);
	}

	@Test
	public void browsingSelectsACategoryShowsItsSubcategoriesAndOpensOne() {
		KlusActivity klus = (KlusActivity) group.getLocalActivityManager().getCurrentActivity();
		LinearLayout ad = (LinearLayout) klus.findViewById(R.id.klusAdvertisment);
		// The advertisement view is added as the last child of the ad container.
		assertTrue(ad.getChildAt(ad.getChildCount() - 1) instanceof MASTAdView);
		Gallery gallery = (Gallery) klus.findViewById(R.id.klusGallery);
		ListView list = (ListView) klus.findViewById(R.id.klusList);
		// The gallery shows exactly one entry per catalogue category.
		assertEquals(StaticData.getInstance(app).getCategories().size(), gallery.getCount());

		gallery.setSelection(1);
		Phone.idle();
		assertEquals(View.VISIBLE, gallery.getSelectedView()
				.findViewById(R.id.klusGallerySelectieren).getVisibility());
		// Before the tap the subcategory list has no adapter, and the ad stays visible.
		assertNull(list.getAdapter());
		assertEquals(View.VISIBLE, ad.getVisibility());
		gallery.performItemClick(gallery.getSelectedView(), 1, 0);
		assertEquals(category(1).getSubCategories().size(), list.getAdapter().getCount());
		// Once subcategories are listed, the ad is hidden with GONE so the list takes its space.
		assertEquals(View.GONE, ad.getVisibility());

		list.performItemClick(null, 1, 0);
		KlusListActivity screen = (KlusListActivity) group.getLocalActivityManager()
				.getCurrentActivity();
		// The opened screen's title is the name of the tapped subcategory, index 1 of category 1.
		assertEquals(category(1).getSubCategories().get(1).getName(),
				((TextView) screen.findViewById(R.id.klusListTitle)).getText().toString());
		View materials = screen.findViewById(R.id.klusListMaterialList);
		View tools = screen.findViewById(R.id.klusListMaterialGereedschapList);
		// Materials show first; each button hides the other list with GONE.
		assertEquals(View.VISIBLE, materials.getVisibility());
		assertEquals(View.GONE, tools.getVisibility());
		screen.findViewById(R.id.klusListGereedschapButton).performClick();
		assertEquals(View.GONE, materials.getVisibility());
		assertEquals(View.VISIBLE, tools.getVisibility());
		screen.findViewById(R.id.klusListMaterialButton).performClick();
		assertEquals(View.VISIBLE, materials.getVisibility());

		// Back goes to the group, which replaces the list screen with the category screen.
		group.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Phone.idle();
		klus = (KlusActivity) group.getLocalActivityManager().getCurrentActivity();
		gallery = (Gallery) klus.findViewById(R.id.klusGallery);
		// The category screen comes back with category 1 still selected and marked.
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(View.VISIBLE, gallery.getSelectedView()
				.findViewById(R.id.klusGallerySelectieren).getVisibility());
	}

	@Test
	public void tickingPutsItemsOnTheSavedListAndANewStartRestoresThem() throws Exception {
		KlusListActivity screen = open(0, 0);
		// The counter lives on the tab holder, not on the list screen.
		Button counter = (Button) tabs.findViewById(R.id.counter);
		tick(screen, R.id.klusListMaterialList, 0).setChecked(true);
		// One material and one tool ticked make 2; unticking the tool brings the count back to 1.
		tick(screen, R.id.klusListMaterialGereedschapList, 0).setChecked(true);
		assertEquals(View.VISIBLE, counter.getVisibility());
		assertEquals("2", counter.getText().toString());
		tick(screen, R.id.klusListMaterialGereedschapList, 0).setChecked(false);
		assertEquals("1", counter.getText().toString());
		// Saved entries are grouped under a "category - subcategory" header.
		String header = category(0).getName() + " - "
				+ category(0).getSubCategories().get(0).getName();
		String item = category(0).getSubCategories().get(0).getMaterials().get(0).getName();
		// The saved list is stored under key "myList" in the "ListSharedPrefs" preferences.
		String saved = app.getSharedPreferences("ListSharedPrefs", Context.MODE_PRIVATE)
				.getString("myList", "");
		assertTrue(saved.contains(header) && saved.contains(item));

		// A new start restores the list and the ticks; unticking a restored item updates the
		// counter too.
		Phone.start();
		tabs = Phone.tabs().get();
		group = (KlusGroupActivity) Phone.openTab(tabs, 0);
		counter = (Button) tabs.findViewById(R.id.counter);
		// The counter shows the restored item before any screen is opened.
		assertEquals("1", counter.getText().toString());
		screen = open(0, 0);
		CheckBox restored = tick(screen, R.id.klusListMaterialList, 0);
		// A row for an item on the saved list is built already ticked.
		assertTrue(restored.isChecked());
		assertEquals(header, StaticData.getInstance(app).getMyList().getHeader(0));
		restored.setChecked(false);
		// Unticking the last item empties the list: the counter reads "0" and becomes INVISIBLE.
		assertEquals(0, StaticData.getInstance(app).getMyList().getCount());
		assertEquals("0", counter.getText().toString());
		assertEquals(View.INVISIBLE, counter.getVisibility());
	}

	@Test
	public void theToolsButtonAsksToBorrowTheToolThroughAChooser() {
		KlusListActivity screen = open(0, 0);
		// On a tool row, the button that measures on a material row sends a request instead.
		row(screen, R.id.klusListMaterialGereedschapList, 0).findViewById(R.id.myListMeasure)
				.performClick();
		// The chooser wraps an ACTION_SEND intent whose text names the subcategory and the tool.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(category(0).getSubCategories().get(0).getName()));
		assertTrue(text.contains(category(0).getSubCategories().get(0).getTools().get(0).getName()));
		// The text does not use the "category - " header form of the saved list.
		assertFalse(text.contains(category(0).getName() + " - "));
	}
}
