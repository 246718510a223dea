/*
 * Named group holding two separate item lists, materials and tools, filled through addMaterial and
 * addTool.
 */
package com.alrero.pinch.datamodel;

import java.util.ArrayList;
import java.util.List;

public class SubCategory {

	private String name;
	private List<Item> materials;
	private List<Item> tools;

	public SubCategory(String name) {

		this.materials = new ArrayList<Item>();
		this.tools = new ArrayList<Item>();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the list held in the field itself, so callers that change it change this object.
	 */
	public List<Item> getMaterials() {
		return materials;
	}

	public List<Item> getTools() {
		return tools;
	}

	public void addMaterial(Item item) {

		this.materials.add(item);

	}

	public void addTool(Item item) {

		this.tools.add(item);

	}

	@Override
	public String toString() {
		// The lists print through Item.toString, so each item shows its fields joined by spaces.
		return name + " " + materials + " " + tools;
	}
}
