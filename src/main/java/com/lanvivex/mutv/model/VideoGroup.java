/*
 * Ordered list of VideoModel items with a position index; get returns null past the end instead of
 * throwing.
 */
package com.lanvivex.mutv.model;

import java.util.ArrayList;
import java.util.List;

public class VideoGroup {
	List<VideoModel> list = new ArrayList<VideoModel>();
	public VideoModel model1, model2;
	public int position = 0;

	public VideoGroup() {
		position = 0;
	}

	public VideoGroup(int position) {
		this.position = position;
	}

	public void add(VideoModel model) {
		list.add(model);
	}

	public VideoModel get(int position) {
		if (position < list.size())
			return list.get(position);
		return null;
	}

	public int size() {
		return list.size();
	}

	/**
	 * Returns the held list itself, so changes made through it affect the group.
	 */
	public List<VideoModel> allItems() {
		return list;
	}
}
