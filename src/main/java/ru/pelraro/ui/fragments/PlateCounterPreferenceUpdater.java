/*
 * Keeps a plate's show count, closed flag and an app-version value in default SharedPreferences
 * under keys prefixed by the plate name. Values load once in the constructor and are written
 * together by save.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlateCounterPreferenceUpdater {
	private final String timesShownKey;
	private final String plateClosedKey;

	private int timesShown;
	private boolean plateClosed;
	private SharedPreferences preferences;
	private final String appVersionKey;
	private int appVersion;

	public PlateCounterPreferenceUpdater(Context context, String platePrefName) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		timesShownKey = platePrefName + "_times_shown";
		plateClosedKey = platePrefName + "_plate_closed";
		appVersionKey = platePrefName + "_plate_app_version";
		// A fixed default used when nothing is stored; it is written back unchanged on every save.
		appVersion = preferences.getInt(appVersionKey, 38922);
		timesShown = preferences.getInt(timesShownKey, 0);
		plateClosed = preferences.getBoolean(plateClosedKey, false);
	}

	public void resetPlateState() {
		plateClosed = false;
		save();
	}

	/**
	 * Changes memory only; nothing is stored until save is called.
	 */
	void setTimesShown(int timesShown) {
		this.timesShown = timesShown;
	}

	public void save() {
		// All three values go out in one edit; apply commits to memory at once and writes to disk
		// asynchronously.
		preferences.edit().putInt(timesShownKey, timesShown).putBoolean(plateClosedKey, plateClosed).
				putInt(appVersionKey, appVersion).apply();
	}
}
