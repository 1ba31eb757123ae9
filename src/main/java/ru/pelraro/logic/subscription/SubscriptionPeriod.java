package ru.pelraro.logic.subscription;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * Subscription lengths, each tied to the string resource that gives its display text.
 */
public enum SubscriptionPeriod {
	WEEK(R.string.subscription_period_week),
	MONTH(R.string.subscription_period_month),
	THREE_MONTHS(R.string.subscription_period_three_month),
	HALF_YEAR(R.string.subscription_period_half_year),
	YEAR(R.string.subscription_period_year),
	SEASON(R.string.subscription_period_season);

	private final int mResId;

	SubscriptionPeriod(int resId) {
		this.mResId = resId;
	}

	/**
	 * Returns the resource id given to this constant's constructor, for use wherever a string
	 * resource id is expected.
	 */
	@StringRes
	public int getResId() {
		return mResId;
	}

}
