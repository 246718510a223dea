/*
 * Drives the area calculator as a user would. Each shape page takes sizes in centimetres and adds
 * its area in m² to a list that shows the newest entry first, and saving writes the total into the
 * item being measured. The first test reaches the calculator from a material row and follows the
 * total back into that row. The second checks that empty or non-numeric sizes add nothing, that
 * back returns to the start page, and that a zero total is not saved.
 */
package com.alrero.pinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alrero.pinch.datamodel.Item;
import com.alrero.pinch.datamodel.StaticData;

import nl.fenterex.klusplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaCalculationTest {

	private AreaCalculationActivity calc;
	private ViewAnimator flipper;
	private BaseAdapter entries;

	@Before
	public void setUp() throws Exception {
		Phone.start();
	}

	private void open() {
		// Under Robolectric the measure button only records an intent, so the calculator is built
		// here. It works on StaticData's temp item.
		calc = Robolectric.buildActivity(AreaCalculationActivity.class).setup().get();
		flipper = (ViewAnimator) calc.findViewById(R.id.areaCalcFlipper);
	}

	/** Opens a shape's page, types its sizes and presses its "berekenen" button. */
	private void add(int shape, int button, int[] fields, String... sizes) {
		calc.findViewById(shape).performClick();
		for (int i = 0; i < fields.length; i++) {
			((EditText) calc.findViewById(fields[i])).setText(sizes[i]);
		}
		calc.findViewById(button).performClick();
		ListView list = (ListView) calc.findViewById(R.id.areaCalcList);
		// The list has a header, so the rows come from the wrapped adapter. The adapter is fetched
		// again after each add so that entry() reads the current rows.
		entries = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private void rectangle(String x, String y) {
		add(R.id.areaCalcRectangleButton, R.id.presmetajPravoagolnik,
				new int[] { R.id.Xpravoagolnik, R.id.Ypravoaglonik }, x, y);
	}

	/**
	 * Row i is built afresh to read its text; row 0 is the newest calculation.
	 */
	private String entry(int i) {
		return ((TextView) entries.getView(i, null, null).findViewById(R.id.areaCalcItemText))
				.getText().toString();
	}

	@Test
	public void theShapesAddUpAndSavingGivesTheItemItsMeasure() throws Exception {
		TabHolderActivity tabs = Phone.tabs().get();
		KlusGroupActivity group = (KlusGroupActivity) Phone.openTab(tabs, 0);
		((ListView) group.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.klusList)).performItemClick(null, 0, 0);
		KlusListActivity screen = (KlusListActivity) group.getLocalActivityManager()
				.getCurrentActivity();
		ListView materials = (ListView) screen.findViewById(R.id.klusListMaterialList);
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) materials.getAdapter())
				.getWrappedAdapter();
		Item paint = StaticData.getInstance(screen).getCategories().get(0).getSubCategories()
				.get(0).getMaterials().get(0);
		rows.getView(0, null, materials).findViewById(R.id.myListMeasure).performClick();
		assertEquals(AreaCalculationActivity.class.getName(), shadowOf(RuntimeEnvironment
				.getApplication()).getNextStartedActivity().getComponent().getClassName());
		open();

		// 250 × 400 = 100000 cm², which is 10.0 m². Flipper child 0 shows that the calculator
		// returns to its start page after adding.
		rectangle("250", "400");
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("Berekening 1: 10.0m\u00b2", entry(0));
		calc.findViewById(R.id.areaCalcTriangleButton).performClick();
		assertEquals(2, flipper.getDisplayedChild());
		// Triangle: 300 × 200 / 2 = 30000 cm², which is 3.0 m². The new entry takes row 0 and
		// pushes the first entry down.
		add(R.id.areaCalcTriangleButton, R.id.presmetajTriagolnik,
				new int[] { R.id.ytriagolnik, R.id.Xtriagolnik }, "300", "200");
		assertEquals("Berekening 2: 3.0m\u00b2", entry(0));
		calc.findViewById(R.id.areaCalcCircleButton).performClick();
		assertEquals(3, flipper.getDisplayedChild());
		// Circle with diameter 200: π × 100² ≈ 31416 cm², shown as 3.14 m².
		add(R.id.areaCalcCircleButton, R.id.presmetajKrug, new int[] { R.id.Dkrug }, "200");
		assertEquals("Berekening 3: 3.14m\u00b2", entry(0));
		// A fourth entry of 1.0 m² is added and then deleted from row 0, so three entries remain.
		rectangle("100", "100");
		entries.getView(0, null, null).findViewById(R.id.areaCalcDeleteEntry).performClick();
		ListView list = (ListView) calc.findViewById(R.id.areaCalcList);
		entries = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, entries.getCount());

		calc.findViewById(R.id.areaCalcOpslaan).performClick();
		assertTrue(calc.isFinishing());
		// 10.0 + 3.0 + 3.14 = 16.14. Saving finishes the calculator and appends the total to the
		// material's title.
		assertEquals("Muurverf - 16.14m\u00b2", paint.getTitle());
		// A freshly built row shows the new title once the queued UI work has run.
		Phone.idle();
		assertEquals("Muurverf - 16.14m\u00b2", ((TextView) rows.getView(0, null, materials)
				.findViewById(R.id.myListItemUsername)).getText().toString());
	}

	@Test
	public void emptyOrWrongSizesAddNothingBackReturnsAndANullTotalIsNotSaved() {
		// The calculator measures StaticData's temp item, which is set here directly instead of
		// through a material row.
		StaticData.getInstance(RuntimeEnvironment.getApplication())
				.setTempItem(new Item("Tegels", "", "", "", "1", "0"));
		open();
		// An empty size and a non-numeric size each add nothing and leave the rectangle page,
		// child 1, on screen.
		rectangle("", "400");
		rectangle("abc", "400");
		assertEquals(0, entries.getCount());
		assertEquals(1, flipper.getDisplayedChild());
		// Back on a shape page is consumed and returns to the start page.
		assertTrue(calc.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, flipper.getDisplayedChild());
		// With no entries the total is zero, so save keeps the calculator open and leaves the
		// title unchanged.
		calc.findViewById(R.id.areaCalcOpslaan).performClick();
		assertFalse(calc.isFinishing());
		assertEquals("Tegels", StaticData.getInstance(calc).getTempItem().getTitle());
	}
}
