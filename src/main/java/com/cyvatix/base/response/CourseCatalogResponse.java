/*
 * Reply carrying the chapters that CourseCatalogFragment shows, one per entry.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.CourseCatalogModel;

import java.util.List;

public class CourseCatalogResponse {

	public List<CourseCatalogModel> Catalogs;

}
