/*
 * Each helper wraps one SharedPreferences file and a single Editor made at construction. Every
 * add, remove and clearAll calls apply on that editor, which updates the in-memory values before
 * returning and writes to disk in the background. save() then commits synchronously and apply()
 * queues another background write. Because with() returns a new helper each time, only calls
 * chained on one helper share an editor. Objects go through Gson, so getObject reads back what
 * addObject wrote for the same class.
 */
package com.lanvivex.mutv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Chainable access to a preferences file. Every add, remove and clearAll is written at once, so
 * a chain that never ends in save() or apply() is not lost; save() and apply() only flush.
 * Objects are stored as JSON.
 */
public class SharedPrefHelper {
    private final SharedPreferences preferences;
    /**
     * Created once per helper. Each mutation applies it right away, so it never holds changes
     * waiting for save().
     */
    private final SharedPreferences.Editor editor;

    private SharedPrefHelper(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    /**
     * The app's default preferences file.
     */
    public static SharedPrefHelper with(Context context) {
        return new SharedPrefHelper(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static SharedPrefHelper with(Context context, String fileName) {
        // MODE_PRIVATE keeps the named file to this app.
        return new SharedPrefHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /**
     * Null when nothing is stored under key.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A new Gson per call parses the stored JSON. Text that does not fit the class makes Gson
        // throw its JsonSyntaxException.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public SharedPrefHelper addString(String key, String value) {
        // apply updates the in-memory values before it returns, so a read right after this call
        // already sees the new value.
        editor.putString(key, value).apply();
        return this;
    }

    public SharedPrefHelper addInt(String key, int value) {
        editor.putInt(key, value).apply();
        return this;
    }

    public SharedPrefHelper addBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
        return this;
    }

    public SharedPrefHelper addObject(String key, Object value) {
        // The object is serialised by Gson and stored as a string under the key.
        editor.putString(key, new Gson().toJson(value)).apply();
        return this;
    }

    public SharedPrefHelper remove(String key) {
        editor.remove(key).apply();
        return this;
    }

    public SharedPrefHelper clearAll() {
        // Removes every key of this file, not only the ones this helper wrote.
        editor.clear().apply();
        return this;
    }

    public void save() {
        // commit blocks until the file is written, and its success flag is ignored.
        editor.commit();
    }

    public void apply() {
        editor.apply();
    }
}
