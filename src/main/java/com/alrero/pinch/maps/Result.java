/*
 * Holds one place from a search reply as plain fields that are set once in the constructor. lat
 * and lng are decimal degrees: the map test multiplies them by 1E6 to build GeoPoint microdegrees.
 */
package com.alrero.pinch.maps;

import java.util.ArrayList;

/**
 * One place from a Places search, as GetResultsAsyncTask reads it.
 */
public class Result {
	String name;
	String vicinity;
	ArrayList<String> type;
	double lat;
	double lng;
	String icon;
	String reference;
	String id;

	public Result(String name, String vicinity, ArrayList<String> type,
			double lat, double lng, String icon, String reference, String id) {
		this.name = name;
		this.vicinity = vicinity;
		this.type = type;
		this.lat = lat;
		this.lng = lng;
		this.icon = icon;
		this.reference = reference;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getReference() {
		return reference;
	}
}
