/*
 * Records one boolean "available last time" flag per key in a private preferences file named after
 * the app package plus ".push_availability". hasRecord tells "never stored" apart from "stored
 * false", because wasAvailableLastTime returns false in both cases. Several instances with
 * different keys share the same file.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.util.push.updater.DefaultPushUpdater;

public class SingleFlagHistory implements DefaultPushUpdater.PushHistory {

	private final String mKey;

	private final SharedPreferences mPreferences;

	public SingleFlagHistory(Context context, String key) {
		mKey = key;
		mPreferences = context.getSharedPreferences(context.getPackageName() + ".push_availability",
				Context.MODE_PRIVATE);
	}

	@Override
	public boolean hasRecord() {
		return mPreferences.contains(mKey);
	}

	@Override
	public void storeCurrentState(boolean currentState) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// hasRecord and wasAvailableLastTime see the new value immediately.
		mPreferences.edit().putBoolean(mKey, currentState).apply();
	}

	@Override
	public boolean wasAvailableLastTime() {
		return mPreferences.getBoolean(mKey, false);
	}

}
