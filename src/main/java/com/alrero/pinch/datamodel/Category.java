package com.alrero.pinch.datamodel;

import java.util.List;

/**
 * One category of the catalogue in res/raw/json_data, read by Gson in StaticData.init.
 */
public class Category {

	private String name;
	private List<SubCategory> subCategories;

	public String getName() {
		return name;
	}

	public List<SubCategory> getSubCategories() {
		return subCategories;
	}
}
