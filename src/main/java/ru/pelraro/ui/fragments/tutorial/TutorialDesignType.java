/*
 * Lists the quick-actions tutorial designs, each with a dimension resource for how far the view
 * moves left and a scroll animation duration; TutorialManager picks one from configuration.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;

import androidx.annotation.DimenRes;

import com.my.mail.R;

public enum TutorialDesignType {
	MIDDLE_SWIPE_WITH_BACKGROUND(R.dimen.quick_action_tutorial_big_translate, 1500),
	MIDDLE_SWIPE_WITHOUT_BACKGROUND(R.dimen.quick_action_tutorial_big_translate, 1500),
	SMALL_SWIPE_WITH_BACKGROUND(R.dimen.quick_action_tutorial_middle_translate, 700);

	private final int mAnimQuickActionViewScrollDuration;
	@DimenRes
	private final int mTranslateToLeftResId;

	TutorialDesignType(@DimenRes int translateToLeftResId, int animQuickActionViewScrollDuration) {
		mTranslateToLeftResId = translateToLeftResId;
		mAnimQuickActionViewScrollDuration = animQuickActionViewScrollDuration;
	}

	public int getAnimQuickActionViewScrollDuration() {
		return mAnimQuickActionViewScrollDuration;
	}

	public int getTranslateToLeft(Context context) {
		// getDimensionPixelOffset truncates the resolved dimension to whole pixels, so the result
		// depends on the context's resources and density.
		return context.getResources().getDimensionPixelOffset(mTranslateToLeftResId);
	}

	/**
	 * True for both middle-swipe designs, which share the big translate dimension.
	 */
	public boolean isMiddleSwipe() {
		return this == MIDDLE_SWIPE_WITH_BACKGROUND
				|| this == MIDDLE_SWIPE_WITHOUT_BACKGROUND;
	}

	public boolean isWithoutBackground() {
		return this == MIDDLE_SWIPE_WITHOUT_BACKGROUND;
	}
}
