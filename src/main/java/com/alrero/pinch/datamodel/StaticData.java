/*
 * Process-wide singleton holding the category data parsed from a bundled JSON resource, the saved
 * item list, and values that screens pass along, such as a temporary item, a selected index and
 * string lists. getInstance builds it on first use, and init fills it from the raw resource and
 * from the "myList" entry that MyList.save writes.
 */
package com.alrero.pinch.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nl.fenterex.klusplus.R;

public class StaticData {
	private static StaticData instance;
	private MyList myList;
	private CategoryList list;
	private Item tempItem;
	private int selectedIndex = -1;
	private ArrayList<String> klasiListKlus;
	private Bundle klusExtrasBundle = null;
	private ArrayList<String> klasiListInformation;

	public ArrayList<String> getKlasiListInformation() {
		return klasiListInformation;
	}

	public void setKlasiListInformation(ArrayList<String> klasiListInformation) {
		this.klasiListInformation = klasiListInformation;
	}

	public Bundle getKlusExtrasBundle() {
		// When no bundle was set, each call returns a new empty Bundle without storing it, so
		// changes made to it are lost.
		return klusExtrasBundle == null ? new Bundle() : klusExtrasBundle;
	}

	public void setKlusExtrasBundle(Bundle klusExtrasBundle) {
		this.klusExtrasBundle = klusExtrasBundle;
	}

	private StaticData() {

		myList = new MyList();
		klasiListKlus = new ArrayList<String>();
		klasiListInformation = new ArrayList<String>();

	}

	public ArrayList<String> getKlasiListKlus() {
		return klasiListKlus;
	}

	public void setKlasiListKlus(ArrayList<String> klasiListKlus) {
		this.klasiListKlus = klasiListKlus;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public static void init(Context context) {

		// Assigning instance first lets getInstance below return it at once instead of calling
		// init again.
		instance = new StaticData();

		String json = readRawTextFile(context, R.raw.json_data);
		Gson gson = new Gson();
		instance.list = gson.fromJson(json, CategoryList.class);

		SharedPreferences prefs = context.getSharedPreferences(
				"ListSharedPrefs", Context.MODE_PRIVATE);
		String s = prefs.getString("myList", "");

		// Without a saved list, the empty MyList from the constructor stays; a loaded one has no
		// counter button until setCounter is called.
		if (s.length() > 0) {

			MyList list = gson.fromJson(s, MyList.class);

			StaticData.getInstance(context).setMyList(list);
		}

	}

	/**
	 * synchronized covers only this check; init then replaces the object just created with a fresh
	 * one.
	 */
	public static synchronized StaticData getInstance(Context context) {
		if (instance == null) {

			instance = new StaticData();
			init(context);
		}
		return instance;
	}

	public MyList getMyList() {
		return myList;
	}

	public void setMyList(MyList myList) {
		this.myList = myList;
	}

	public List<Category> getCategories() {
		return list.getCategories();
	}

	public Item getTempItem() {
		return tempItem;
	}

	public void setTempItem(Item tempItem) {
		this.tempItem = tempItem;
	}

	public static String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();
		try {
			while ((line = buffreader.readLine()) != null) {
				// Each line gets a '\n' back, since readLine strips line endings; a read error
				// returns null instead of partial text.
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				buffreader.close();
			} catch (IOException e) {
			}
		}
		return text.toString();
	}

}
