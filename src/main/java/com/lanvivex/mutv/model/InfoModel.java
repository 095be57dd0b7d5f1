/*
 * Read-only holder with no setters. Its fields are filled by reflection, as Gson does, and a
 * missing key leaves 0 or null.
 */
package com.lanvivex.mutv.model;

/**
 * The announcement of action 11000, read by Gson from its JSON reply. status 1 shows it; a
 * non-zero dismiss lets it be closed and shows it once a day.
 */
public class InfoModel {
	int status;
	int dismiss;
	String title;
	String desc;
	String banner;
	String cta;

	public int getStatus() {
		return status;
	}

	public int getDismiss() {
		return dismiss;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getBanner() {
		return banner;
	}

	public String getCta() {
		return cta;
	}
}
