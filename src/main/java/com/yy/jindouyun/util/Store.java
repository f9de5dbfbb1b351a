/*
 * Wraps one named SharedPreferences file. Typed getters default to false, 0 or null. put, remove
 * and clear are staged on a single Editor created in the constructor and reach storage only when
 * commit is called.
 */
package com.yy.jindouyun.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class Store {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public static Store init(Context context, String name, int mode) {
		return new Store(context, name, mode);
	}
	
	private Store(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
		// One editor lives as long as this object, so staged changes pile up across calls until
		// commit.
		editor = preferences.edit();
	}
	
	public boolean getBoolean(String key, boolean value) {
		return preferences.getBoolean(key, value);
	}
	
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}
	
	public int getInt(String key, int value) {
		return preferences.getInt(key, value);
	}
	
	public int getInt(String key) {
		return getInt(key, 0);
	}
	
	public long getLong(String key, long value) {
		return preferences.getLong(key, value);
	}
	
	public long getLong(String key) {
		return getLong(key, 0L);
	}
	
	public float getFloat(String key, float value) {
		return preferences.getFloat(key, value);
	}
	
	public float getFloat(String key) {
		return getFloat(key, 0);
	}
	
	public String getString(String key, String value) {
		return preferences.getString(key, value);
	}
	
	public String getString(String key) {
		return getString(key, null);
	}
	
	public Map<String, ?> getAll() {
		return preferences.getAll();
	}
	
	/**
	 * A Byte is widened and stored as an int, so it reads back with getInt. Other types, such as
	 * Short or Double, are stored via toString, so 1.5 reads back as "1.5" with getString. A null
	 * value throws at toString.
	 */
	public Store put(String key, Object value) {
		if (value instanceof Boolean) {
			this.editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer || value instanceof Byte) {
			this.editor.putInt(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			this.editor.putLong(key, (Long)value);
		} else if (value instanceof Float) {
			this.editor.putFloat(key, (Float)value);
		} else if (value instanceof String) {
			this.editor.putString(key, (String)value);
		} else {
			this.editor.putString(key, value.toString());
		}
		return this;
	}
	
	public Store remove(String key) {
		this.editor.remove(key);
		return this;
	}
	
	/**
	 * Android applies a staged clear before the staged puts at commit, whatever order they were
	 * called in.
	 */
	public Store clear() {
		this.editor.clear();
		return this;
	}
	
	
	public boolean contains(String key) {
		return preferences.contains(key);
	}
	
	/**
	 * Writes synchronously on the calling thread and returns true on success.
	 */
	public boolean commit() {
		return this.editor.commit();
	}

}
