/*
 * Decides whether a plate may be shown and records each showing. The constructor checks the launch
 * criterion once and loads the show count and closed flag from default SharedPreferences.
 * markShown increments the count, stores the time and the last visible plate id, and passes the
 * count to a PlateCounterPreferenceUpdater created by the subclass. Legacy allows a showing while
 * the launch criterion holds and the count is below the limit.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ShowCounter")
public abstract class ShowCounter {

	public static final Log log = Log.getLog(ShowCounter.class);

	private final int showTimesLimit;
	private final boolean launchCriteriaMet;
	private final String currentPlateId;
	private final String lastModifiedKey;
	private final SharedPreferences preferences;
	private int timesShown;
	private final String lastVisiblePlateKey;
	private boolean shownReported;
	private boolean closed;
	private PlateCounterPreferenceUpdater plateUpdater;

	public ShowCounter(Context context, String counterKey, String currentPlateId,
					   int launchNumberOfFirstShow, int showTimesLimit, String historyKey) {
		int runsCount = DaysOfUsageCounter.getRunsCountAfterUpdateImm(context);
		// A negative launchNumberOfFirstShow disables showing. With 3, at least 3 runs after the
		// update are needed, so with 2 runs the check fails for this instance's whole lifetime.
		launchCriteriaMet = launchNumberOfFirstShow >= 0 && runsCount >= launchNumberOfFirstShow;
		this.showTimesLimit = showTimesLimit;

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String timesShownKey = counterKey + "_times_shown";
		lastModifiedKey = counterKey + "_last_modified";
		String closedKey = counterKey + "_plate_closed";
		lastVisiblePlateKey = historyKey;

		// Loaded only here. markShown increments this copy and stores it through plateUpdater
		// under the same counterKey_times_shown key.
		timesShown = preferences.getInt(timesShownKey, 0);
		closed = preferences.getBoolean(closedKey, false);

		this.currentPlateId = currentPlateId;
		// This abstract method runs from the constructor, so subclass fields are not yet
		// initialized when it executes.
		plateUpdater = createPlateUpdater(context, counterKey);
	}

	private void saveLastModified() {
		preferences.edit().
				putLong(lastModifiedKey, System.currentTimeMillis()).
				apply();
	}

	private void saveLastVisiblePlate() {
		preferences.edit().putString(lastVisiblePlateKey, currentPlateId).apply();
	}

	protected abstract PlateCounterPreferenceUpdater createPlateUpdater(Context context, String counterKey);

	public abstract boolean canShow();

	public boolean isShownReported() {
		return shownReported;
	}

	public void markShown() {
		// Example: a stored 2 with a limit of 3 becomes 3, after which Legacy.canShow returns
		// false.
		++timesShown;
		shownReported = true;
		saveLastModified();
		saveLastVisiblePlate();

		plateUpdater.setTimesShown(timesShown);
		// Saves the count together with the updater's own closed flag and version value.
		plateUpdater.save();
	}

	@Override
	public String toString() {
		return "ShowCounter{" +
				"mShowTimesLimit=" + showTimesLimit +
				", mLaunchCriteriaIsOk=" + launchCriteriaMet +
				", mTimesShown=" + timesShown +
				", mShownReported=" + shownReported +
				", mClosed=" + closed +
				'}';
	}

	public static class Legacy extends ShowCounter {

		public Legacy(Context context, String counterKey, String currentPlateId, int launchNumberOfFirstShow,
					  int showTimesLimit) {
			super(context, counterKey, currentPlateId, launchNumberOfFirstShow, showTimesLimit, "legacy_counter_last_visible_plate_id");
		}

		@Override
		protected PlateCounterPreferenceUpdater createPlateUpdater(Context context, String counterKey) {
			return new PlateCounterPreferenceLagacyUpdater(context, counterKey);
		}

		@Override
		public boolean canShow() {
			// Compares the count loaded at construction, plus any markShown calls on this
			// instance, against the limit.
			return super.launchCriteriaMet && super.timesShown < super.showTimesLimit;
		}
	}
}
