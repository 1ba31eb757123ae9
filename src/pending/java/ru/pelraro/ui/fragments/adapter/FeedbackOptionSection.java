/*
 * Account settings section holding exactly one option, drawn with layout type 0.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

public class FeedbackOptionSection extends AccountSettingsSection {
	public FeedbackOptionSection(Context context, OptionsAdapter.OptionItemInfo option) {
		super(context, Collections.singletonList(option));
	}

	@Override
	protected int getLayoutType() {
		return 0;
	}
}
