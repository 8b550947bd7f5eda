/*
 * Reads and writes typed key-value settings in a private SharedPreferences file named after a
 * package. Instances are cached in a static map keyed by the upper-cased package name, and the
 * no-argument getConfig uses the package of the activity held by SDKServicesManager, so that
 * activity must be set first. Each setter opens an editor and commits one key at once.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.newsdkplay.app.SDKServicesManager;

import java.util.HashMap;

public class ConfigUtils {

	private static HashMap<String, ConfigUtils> S_CONFIGS = new HashMap<String, ConfigUtils>();

	public static ConfigUtils getConfig() {

		Context activity = SDKServicesManager.getInstance().initService().getActivity();

		return getConfig(activity.getPackageName());
	}

	public static ConfigUtils getConfig(String packageName) {

		// 缓存键不区分大小写，文件名保持原样
		String key = packageName.toUpperCase();

		if (S_CONFIGS.containsKey(key))
			return S_CONFIGS.get(key);

		ConfigUtils config = new ConfigUtils(packageName);

		S_CONFIGS.put(key, config);

		return config;
	}

	private SharedPreferences m_File;

	public ConfigUtils(String packageName) {

		Context activity = SDKServicesManager.getInstance().initService().getActivity();

		// The file is named by packageName as given and opened in MODE_PRIVATE, so only this app
		// can read it.
		this.m_File = activity.getSharedPreferences(packageName, Context.MODE_PRIVATE);
	}

	public void setProperty(String name, String value) {

		SharedPreferences.Editor editor = this.m_File.edit();

		editor.putString(name, value);
		// commit writes synchronously on the calling thread, one write per call, so setting
		// several keys costs several writes.
		editor.commit();
	}

	public void setProperty(String name, boolean value) {

		SharedPreferences.Editor editor = this.m_File.edit();

		editor.putBoolean(name, value);
		editor.commit();
	}

	public void setProperty(String name, int value) {

		SharedPreferences.Editor editor = this.m_File.edit();

		editor.putInt(name, value);
		editor.commit();
	}

	public void setProperty(String name, long value) {

		SharedPreferences.Editor editor = this.m_File.edit();

		editor.putLong(name, value);
		editor.commit();
	}

	public void setProperty(String name, float value) {

		SharedPreferences.Editor editor = this.m_File.edit();

		editor.putFloat(name, value);
		editor.commit();
	}

	/**
	 * Returns defaultValue when the key is missing; a key stored under another type throws
	 * ClassCastException, which holds for every getter here.
	 */
	public boolean getPropertyAsBool(String name, boolean defaultValue) {

		return this.m_File.getBoolean(name, defaultValue);
	}

	public float getPropertyAsFloat(String name, float defaultValue) {

		return this.m_File.getFloat(name, defaultValue);
	}

	public int getPropertyAsInt(String name, int defaultValue) {

		return this.m_File.getInt(name, defaultValue);
	}

	public long getPropertyAsLong(String name, long defaultValue) {
		
		return this.m_File.getLong(name, defaultValue);
	}

	public String getPropertyAsString(String name, String defaultValue) {
		
		return this.m_File.getString(name, defaultValue);
	}	
}
