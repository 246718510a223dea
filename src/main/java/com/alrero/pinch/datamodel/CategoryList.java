package com.alrero.pinch.datamodel;

import java.util.List;

/**
 * The whole catalogue, the top level of res/raw/json_data.
 */
public class CategoryList {

	private List<Category> categories;

	public List<Category> getCategories() {
		return categories;
	}
}
