/*
 * Plain data holder for one device. operating_system and device_brand have setters but no getters,
 * so nothing in this class reads them back.
 */
package com.lanvivex.mutv.model;

/**
 * One device of the member's device list (action 1012). play_status 1 means it is playing.
 */
public class DeviceModel {
	String device_id;
	String operating_system;
	String device_brand;
	String device_model;
	String device_name;
	/**
	 * An unset play_status is 0, which is not the playing value 1.
	 */
	int play_status;

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setOperating_system(String operating_system) {
		this.operating_system = operating_system;
	}

	public void setDevice_brand(String device_brand) {
		this.device_brand = device_brand;
	}

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public int getPlay_status() {
		return play_status;
	}

	public void setPlay_status(int play_status) {
		this.play_status = play_status;
	}
}
