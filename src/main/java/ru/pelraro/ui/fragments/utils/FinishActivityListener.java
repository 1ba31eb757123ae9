/*
 * Attached as a click listener, it calls finish on the activity it was built with and keeps that
 * activity referenced for as long as the listener lives.
 */
package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.view.View;

/**
 * Finish activity when clicked
 */
public class FinishActivityListener implements View.OnClickListener {

	private final Activity activity;

	public FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
