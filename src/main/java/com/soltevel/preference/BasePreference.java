/*
 * Base for typed SharedPreferences wrappers: subclasses choose the file in getPreferences, and
 * each edit method writes one key and commits synchronously. Getters fall back to false, "", 0 or
 * -1 unless a default is passed.
 */
package com.soltevel.preference;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreference {

	protected Context context;
	protected SharedPreferences preferences;
	
	public BasePreference(Context context) {
		this.context = context;
		// This calls the subclass override before the subclass's own field initializers run, so
		// the override may rely only on constants and context.
		preferences = getPreferences(context);
	}

	public abstract SharedPreferences getPreferences(Context context);
	
	public void clear() {
		// Removes every key in this file in a single commit.
		preferences.edit().clear().commit();
	}
	
	public void editString(String tag, String s) {
		preferences.edit().putString(tag, s).commit();
	}
	
	public void editBoolean(String tag ,boolean b) {
		preferences.edit().putBoolean(tag, b).commit();
	}
	
	public boolean getBoolean(String tag, boolean b) {
		return preferences.getBoolean(tag, b);
	}
	
	public boolean getBoolean(String tag) {
		return preferences.getBoolean(tag, false);
	}
	
	public String getString(String tag, String defStr) {
		return preferences.getString(tag, defStr);
	}
	
	public String getString(String tag) {
		return preferences.getString(tag, "");
	}
	
	public int getInt(String tag, int defInt) {
		return preferences.getInt(tag, defInt);
	}
	
	public int getInt(String tag) {
		return preferences.getInt(tag, 0);
	}
	
	public void editInt(String tag, int value) {
		preferences.edit().putInt(tag, value).commit();
	}
	
	public void editLong(String tag, long value) {
		preferences.edit().putLong(tag, value).commit();
	}
	
	public long getLong(String tag) {
		return preferences.getLong(tag, -1);
	}
	
	public long getLong(String tag, long value) {
		return preferences.getLong(tag, value);
	}
}
