/*
 * Plain holder for one reminder row, with a getter and a setter for every column.
 */
package com.lanvivex.mutv.model;

/**
 * A reminder row in SQLHelper's table, keyed by the video id.
 */
public class ReminderModel {
	int id;
	/**
	 * The video id is held as text here, apart from the int id.
	 */
	String vid;
	String name;
	String description;
	String date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
