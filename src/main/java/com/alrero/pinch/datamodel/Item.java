/*
 * Holds one list entry: a name, three trimmed text fields, two whole numbers parsed from strings,
 * a marked flag, and a measure that getTitle joins to the name. The constructor does all the
 * parsing; the setters later store values exactly as given, with no trimming.
 */
package com.alrero.pinch.datamodel;

public class Item {
	private String name;
	private String description;
	private String tip1;
	private String tip2;
	private int prvo = 0;
	private int vtoro = 0;
	private boolean marked = false;
	private String measure = "";

	public Item(String name, String description, String tip1, String tip2,
			String prvo, String vtoro) {

		this.name = name;
		// Only the description and the two tips are trimmed, so each must be non-null; the name is
		// stored as passed.
		this.description = description.trim();
		this.tip1 = tip1.trim();
		this.tip2 = tip2.trim();

		// A value that doesn't parse, such as "12a", "" or null, throws inside parseInt and leaves
		// the field at its default 0, while "12" gives 12.
		try {
			this.prvo = Integer.parseInt(prvo);
		} catch (Exception e) {

		}

		try {
			this.vtoro = Integer.parseInt(vtoro);
		} catch (Exception e) {

		}

	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	@Override
	public String toString() {
		return name + " " + description + " " + tip1 + " " + tip2 + " " + prvo
				+ " " + vtoro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getTip2() {
		return tip2;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}

	public int getPrvo() {
		return prvo;
	}

	public void setPrvo(int prvo) {
		this.prvo = prvo;
	}

	public int getVtoro() {
		return vtoro;
	}

	public void setVtoro(int vtoro) {
		this.vtoro = vtoro;
	}

	/**
	 * True when at least one of the three text fields is non-empty; the name and the numbers don't
	 * count.
	 */
	public boolean hasData() {
		return (description.length() > 0) || (tip1.length() > 0)
				|| (tip2.length() > 0);
	}

	/**
	 * An item without a measure, null or "", shows its bare name.
	 */
	public String getTitle() {
		return measure != null && measure.length() > 0 ? name + " - " + measure : name;
	}

	public String getMeasure() {
		return measure;
	}

	public void setMeasure(String measure) {
		this.measure = measure;
	}
}
