package com.renlelio.services.response;

import com.renlelio.beans.Categories;

/**
 * The media categories.
 */
public class GetMediaCategoriesResponse extends ResponsePacket {
	private Categories[] categories;

	public Categories[] getCategories() {
		return categories;
	}
}
