/*
 * Reads string settings from the application's manifest meta-data and returns the given default
 * when the key is absent or the package is not found. It also holds the advertising ids as shared
 * static strings that start empty.
 */
package com.m2.m2frame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The game's settings, read from the manifest's meta-data, and the advertising ids found at run
 * time.
 */
public class PlatformInfo {
	public static String adjustADID = "";
	public static String googleADID = "";

	public static String getInfoWithKey(String key, String def) {
		// Uses the Application that GoogleAppBaseData publishes; before its onCreate,
		// getApplication returns null and this call fails.
		return getInfoWithKey(GoogleAppBaseData.getApplication(), key, def);
	}

	public static String getInfoWithKey(Context context, String key, String def) {
		try {
			ApplicationInfo info = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.containsKey(key)) {
				// aapt stores a number-like value as a number, so it is not read with getString.
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return def;
	}
}
