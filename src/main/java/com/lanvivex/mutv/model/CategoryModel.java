/*
 * Realm-stored category record keyed by categoryId, with static helpers that query the default
 * Realm. One helper fetches a single category. The other gathers all categories into a map keyed
 * by their sorting value and hands that map to ConstantHelper.sortByKeys.
 */
package com.lanvivex.mutv.model;

import android.content.Context;

import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Category information
 */
public class CategoryModel extends RealmObject {

	@PrimaryKey
	private int categoryId;

	private String categoryName;

	private int sorting;

	/**
	 * An object whose name was never set returns an empty string rather than null.
	 */
	public CategoryModel() {
		this.categoryName = "";
	}

	public int getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getSorting() {
		return this.sorting;
	}

	public void setSorting(int sorting) {
		this.sorting = sorting;
	}

	public static CategoryModel getCategory(int categoryId) {
		Realm realm = Realm.getDefaultInstance();
		// findFirst yields null when no row has this categoryId.
		return realm.where(CategoryModel.class)
				.equalTo("categoryId", categoryId).findFirst();
	}

	public static Map<Integer, CategoryModel> getList(Context context) {
		Map<Integer, CategoryModel> list = new HashMap<Integer, CategoryModel>();
		RealmResults<CategoryModel> results = Realm.getDefaultInstance()
				.where(CategoryModel.class).findAll();

		LogHelper.debug("total category found! " + results.size());

		for (CategoryModel m : results) {
			// Categories that share a sorting value collide in the map, and the one iterated last
			// replaces the earlier ones.
			list.put(m.getSorting(), m);
		}

		return ConstantHelper.sortByKeys(list, true);
	}
}
