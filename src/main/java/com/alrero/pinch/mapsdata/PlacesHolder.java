/*
 * Keeps a replaceable list of DetailedResult entries and filters them by a case-insensitive name
 * search.
 */
package com.alrero.pinch.mapsdata;

import com.alrero.pinch.maps.DetailedResult;

import java.util.ArrayList;

public class PlacesHolder {
	
	ArrayList<DetailedResult> rezultati;

	public PlacesHolder(ArrayList<DetailedResult> rezultati) {
		super();
		this.rezultati = rezultati;
	}

	public ArrayList<DetailedResult> getRezultati() {
		return rezultati;
	}

	public void setRezultati(ArrayList<DetailedResult> rezultati) {
		this.rezultati = rezultati;
	}
	
	/**
	 * Returns a new list, in the stored order, of the entries whose lowercased name contains the
	 * lowercased query; for example, "caf" matches "Café Roma". When nothing matches, the result
	 * is an empty list.
	 */
	public ArrayList<DetailedResult> getPlaceByName(String name){
		ArrayList<DetailedResult> kompiri = new ArrayList<DetailedResult>();
		for (int i = 0; i < rezultati.size(); i++) {
			if(rezultati.get(i).getName().toLowerCase().contains(name.toLowerCase())){
				kompiri.add(rezultati.get(i));
			}
		}
		return kompiri;
	}

}
