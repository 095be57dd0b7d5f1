/*
 * Reads typed values from JSON, either from raw text that it parses on each call or from an
 * existing JSONObject. Every failure is logged through LogHelper and turned into a default of "",
 * 0 or false instead of an exception.
 */
package com.lanvivex.mutv.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
	/**
	 * Returns "" for null or empty text, a missing key or a parse error. Android's getString
	 * converts non-string values, so {"n":5} with key "n" gives "5".
	 */
	public static String JSonString(String jsonObj, String key) {
		String result = "";

		if(jsonObj == null || jsonObj.equals(""))
			return result;

		try {
			JSONObject json = new JSONObject(jsonObj);

			if(json.has(key)) {
				result = json.getString(key);

				if(result == null || result.length() < 0) {
					return "";
				}
			}
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, JSonString(String, String), JSONException: " + e.getMessage());
		}

		return result;
	}	

	/**
	 * A missing key or a non-numeric value throws, gets logged, and yields 0. A return of 0
	 * therefore cannot be told apart from a stored 0.
	 */
	public static int JSonInt(String jsonObj, String key) {
		if (jsonObj == null)
			return 0;

		int result = 0;

		try {
			JSONObject json = new JSONObject(jsonObj);
			result = json.getInt(key);

			if(result == 0)
				return 0;
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, JSonInt(String, String), JSONException: " + e.getMessage());
		}

		return result;		
	}

	/**
	 * A JSON boolean is returned as is. An integer is true only when it equals 1, so {"f":1} gives
	 * true and {"f":2} gives false. Any other type, such as the string "true", gives false.
	 */
	public static boolean JSonIntAndJSonBoolean(String jsonObj, String key) {
		if(jsonObj == null || jsonObj.equals(""))
			return false;

		Boolean result = false;

		try {
			JSONObject json = new JSONObject(jsonObj);

			if(json.has(key)) {
				if(json.get(key) instanceof Boolean)
					result = json.getBoolean(key);
				else if(json.get(key) instanceof Integer) {
					int temp = json.getInt(key);
					if(temp == 1)
						result = true;
				} else {
					return result;
				}
			}
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, JSonString(String, String), JSONException: " + e.getMessage());
		}

		return result;

	}

	/**
	 * This follows the same rules as JSonInt. A missing key or an unparsable value gives 0.0.
	 */
	public static double JSonDouble(String jsonObj, String key) {
		if (jsonObj == null)
			return 0;

		double result = 0.0;

		try {
			JSONObject json = new JSONObject(jsonObj);
			result = json.getDouble(key);

			if(result == 0)
				return 0;
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, JSonDouble(String, String), JSONException: " + e.getMessage());
		}

		return result;		
	}

	/**
	 * Works like JSonString but on an already-parsed object, so no parsing step can fail.
	 */
	public static String getObjString(JSONObject json, String key) {
		String result = "";

		if(json == null || json.equals(""))
			return result;

		try {
			if(json.has(key)) {
				result = json.getString(key);

				if(result == null || result.length() < 0) {
					return "";
				}
			}
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, getObjString(JSONObject, String), JSONException: " + e.getMessage());
		}

		return result;
	}
	
	public static int getObjInt(JSONObject json, String key) {
		if (json == null)
			return 0;

		int result = 0;

		try {
			result = json.getInt(key);

			if(result == 0)
				return 0;
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, getObjInt(JSONObject, String), JSONException: " + e.getMessage());
		}

		return result;		
	}

	public static double getObjDouble(JSONObject json, String key) {
		if (json == null)
			return 0;

		double result = 0.0;

		try {
			result = json.getDouble(key);

			if(result == 0)
				return 0;
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, getObjDouble(JSONObject, String), JSONException: " + e.getMessage());
		}

		return result;		
	}
	
	/**
	 * Unlike the other getters, this one has no zero check, but a missing key still falls back to
	 * 0.
	 */
	public static long getObjLong(JSONObject json, String key) {
		long result = 0;

		if(json == null)
			return result;

		try {
			result = json.getLong(key);
		} catch (JSONException e) {
			LogHelper.error("JSonHelper, getObjLong(JSONObject, String), JSONException: " + e.getMessage());
		}

		return result;
	}
}
