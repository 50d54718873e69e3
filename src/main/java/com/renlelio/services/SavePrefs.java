package com.renlelio.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Keeps one object of a class as JSON in the app's preferences, under a key named after the class.
 */
public class SavePrefs<T> {
	private static final String PREFS_NAME = "AppPrefs";

	private Context context;
	private Class<T> cls;

	public SavePrefs(Context context, Class<T> cls) {
		this.context = context;
		this.cls = cls;
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saves the object, replacing the one saved before.
	 */
	public void save(T object) {
		getPrefs().edit().putString(cls.getName(), new Gson().toJson(object)).apply();
	}

	/**
	 * Gives back the saved object, or null when none was saved or it can't be read.
	 */
	public T load() {
		String json = getPrefs().getString(cls.getName(), null);
		if (null == json) {
			return null;
		}
		try {
			return new Gson().fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
