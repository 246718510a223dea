/*
 * Keeps the user's items grouped under section headers, shows the total item count on a counter
 * button with a bounce animation, and saves itself as JSON to shared preferences after each add or
 * remove. headers and items are parallel lists, with header i naming section i. setCounter must be
 * called before addItem, removeItem or save, since each of them reads the button. A copy rebuilt
 * by Gson has no button, because those fields are transient.
 */
package com.alrero.pinch.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import nl.fenterex.klusplus.R;

public class MyList {
	private List<List<Item>> items;
	private transient Button counter;
	private List<String> headers;
	private transient Animation bounce;

	public MyList() {

		items = new ArrayList<List<Item>>();
		headers = new ArrayList<String>();

		if (counter != null) {
			bounce = AnimationUtils.loadAnimation(counter.getContext(),
					R.anim.bounce_zoom);
		}
	}

	public int getSectionCount() {

		return items.size();
	}

	public int getCountForSection(int section) {

		// A section index at or past the end gives 0 rather than an error.
		return items.size() > section ? items.get(section).size() : 0;
	}

	public void addItem(String header, Item item) {

		if (headers.contains(header)) {

			int index = headers.indexOf(header);
			items.get(index).add(item);

		} else {

			// An unseen header opens a new section at the end, so sections keep the order in which
			// their headers first arrived.
			headers.add(header);
			items.add(new ArrayList<Item>());
			items.get(items.size() - 1).add(item);
		}

		// The total is summed over all sections on every call, so two sections of 3 and 2 items
		// show 5 on the button.
		int count = 0;

		for (List<Item> listce : items) {

			count += listce.size();
		}

		counter.setText(count + "");

		if (bounce == null) {

			bounce = AnimationUtils.loadAnimation(counter.getContext(),
					R.anim.bounce_zoom);
		}

		counter.startAnimation(bounce);

		if (count > 0) {

			counter.setVisibility(View.VISIBLE);
		} else {

			counter.setVisibility(View.INVISIBLE);
		}

		save();

	}

	public int getCount() {

		int count = 0;

		for (List<Item> listce : items) {

			count += listce.size();
		}

		return count;
	}

	/**
	 * Matches by name ignoring case, and only within the given header's section, so "Hammer" is
	 * found by "hammer" but not under another header.
	 */
	public boolean findItem(String header, Item item) {

		if (headers.contains(header)) {

			int index = headers.indexOf(header);

			for (Item it : items.get(index)) {

				if (it.getName().equalsIgnoreCase(item.getName()))
					return true;
			}

		} else
			return false;

		return false;
	}

	public void removeItem(String header, Item item) {

		if (findItem(header, item)) {

			if (headers.contains(header)) {

				List<Item> temp = items.get(headers.indexOf(header));

				int count = 0;

				for (List<Item> listce : items) {

					count += listce.size();
				}

				// findItem has matched the item by name, so the counter follows the removal below.
				if (--count < 1) {

					count = 0;
					counter.setVisibility(View.INVISIBLE);
				}

				counter.setText(count + "");
				if (bounce == null) {

					bounce = AnimationUtils.loadAnimation(
							counter.getContext(), R.anim.bounce_zoom);
				}

				counter.startAnimation(bounce);

				Item zaVadenje = null;

				// The loop keeps going after a hit, so when names repeat, the last
				// case-insensitive match is the one removed.
				for (Item t : temp) {

					if (t.getName().equalsIgnoreCase(item.getName())) {

						zaVadenje = t;
					}
				}

				temp.remove(zaVadenje);

				// An emptied section is dropped from both lists together, which keeps headers and
				// items aligned.
				if (items.get(headers.indexOf(header)).size() == 0) {

					items.remove(headers.indexOf(header));
					headers.remove(header);
				}

				if (count > 0) {

					counter.setVisibility(View.VISIBLE);
				} else {

					counter.setVisibility(View.INVISIBLE);
				}
			}

		}

		save();

	}

	public Item getItem(int section, int position) {

		return items.get(section).get(position);
	}

	public String getHeader(int position) {

		return headers.get(position);
	}

	public Button getCounter() {
		return counter;
	}

	public void setCounter(Button counter) {
		this.counter = counter;
	}

	/**
	 * Stores the whole list under key "myList" in the "ListSharedPrefs" file, the same place
	 * StaticData.init reads it back from; commit writes before returning.
	 */
	public void save() {

		SharedPreferences prefs = counter.getContext().getSharedPreferences(
				"ListSharedPrefs", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String s = gson.toJson(this, MyList.class);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("myList", s);
		editor.commit();
	}

	public void remove(String header) {

		int index = headers.indexOf(header);

		List<Item> itemi = items.get(index);

		// Each pass removes one item matching the first item's name through removeItem, which also
		// saves. The emptied section is dropped from items, but itemi still refers to that same
		// list, so the loop ends once it is empty.
		while (!itemi.isEmpty()) {

			Item item = itemi.get(0);
			removeItem(header, item);

		}

	}

	public void removeItem(int section, Item item) {

		List<Item> temp = items.get(section);

		int count = 0;

		for (List<Item> list : items) {

			count += list.size();
		}

		if (findItem(headers.get(section), item)) {

			if (--count < 1) {

				count = 0;
				counter.setVisibility(View.INVISIBLE);
			}

			counter.setText(count + "");
			if (bounce == null) {

				bounce = AnimationUtils.loadAnimation(counter.getContext(),
						R.anim.bounce_zoom);
			}

			counter.startAnimation(bounce);

		}

		Item zaVadenje = null;

		for (Item t : temp) {

			if (t.getName().equalsIgnoreCase(item.getName())) {

				zaVadenje = t;
			}
		}

		temp.remove(zaVadenje);

		if (items.get(section).size() == 0) {

			items.remove(section);
			headers.remove(section);
		}

		if (count > 0) {

			counter.setVisibility(View.VISIBLE);
		} else {

			counter.setVisibility(View.INVISIBLE);
		}

		save();

	}

}
