/*
 * Also zeroes the in-memory show count on reset, so the following save stores 0 together with the
 * cleared closed flag.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;

public class PlateCounterPreferenceLagacyUpdater extends PlateCounterPreferenceUpdater {

	public PlateCounterPreferenceLagacyUpdater(Context context, String platePrefName) {
		super(context, platePrefName);
	}

	@Override
	public void resetPlateState() {
		setTimesShown(0);
		super.resetPlateState();
	}
}
