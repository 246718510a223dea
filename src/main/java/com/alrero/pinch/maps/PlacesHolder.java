/*
 * Wraps a list of detailed places and filters it by name.
 */
package com.alrero.pinch.maps;

import java.util.ArrayList;

public class PlacesHolder {
	ArrayList<DetailedResult> rezultati;

	public PlacesHolder(ArrayList<DetailedResult> rezultati) {
		this.rezultati = rezultati;
	}

	public ArrayList<DetailedResult> getRezultati() {
		return rezultati;
	}

	public void setRezultati(ArrayList<DetailedResult> rezultati) {
		this.rezultati = rezultati;
	}

	/**
	 * Case-insensitive substring match that keeps list order: "hout" finds "Houthandel Noord" and
	 * "Oud Hout". An empty name matches every entry, and each call returns a new list.
	 */
	public ArrayList<DetailedResult> getPlaceByName(String name) {
		ArrayList<DetailedResult> kompiri = new ArrayList<DetailedResult>();
		for (int i = 0; i < rezultati.size(); i++) {
			if (rezultati.get(i).getName().toLowerCase()
					.contains(name.toLowerCase()))
				kompiri.add(rezultati.get(i));
		}
		return kompiri;
	}

}
