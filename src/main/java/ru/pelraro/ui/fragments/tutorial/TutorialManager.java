/*
 * Keeps tutorial state for the mail list. It maps ConfigurationRepository settings to local
 * tutorial types, counts app launches and tracks edit-mode tutorial progress in default
 * SharedPreferences, and holds an in-memory opened flag. Each construction raises two launch
 * counters, and getInstance fetches the instance from the Locator. The presenter reads types and
 * checks from here, then calls markTutorialShown after showing edit mode, which resets the common
 * launch counter and advances the stored status.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategy;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.utils.Locator;

public class TutorialManager {
	private final Context context;
	/**
	 * Kept only in memory: markTutorialShown or setOpened sets it, and it is lost with the
	 * instance, unlike the preference-backed state.
	 */
	private boolean opened;

	public enum EditModeTutorialType {
		SLIDE, LIST
	}

	/**
	 * Stored by name under the edit-menu status key and advanced one step per markTutorialShown;
	 * SHOWN_TWICE is final.
	 */
	public enum EditModeTutorialStatus {
		NEVER_SHOWN, SHOWN_ONCE, SHOWN_TWICE
	}

	public TutorialManager(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Any design name not matched explicitly, including SMALL_SWIPE_WITH_BACKGROUND, yields the
	 * small-swipe design.
	 */
	private TutorialDesignType mapDesignName(Configuration.QuickActionsTutorial.DesignName designName) {
		switch (designName) {
			case MIDDLE_SWIPE_WITH_BACKGROUND:
				return TutorialDesignType.MIDDLE_SWIPE_WITH_BACKGROUND;
			case MIDDLE_SWIPE_WITHOUT_BACKGROUND:
				return TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND;
			case SMALL_SWIPE_WITH_BACKGROUND:
			default:
				return TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND;
		}
	}

	/**
	 * Only LIST maps to LIST; SLIDE and any other configured type map to SLIDE.
	 */
	private EditModeTutorialType mapEditModeType(Configuration.EditModeTutorial editModeTutorial) {
		switch (editModeTutorial.getTutorialType()) {
			case LIST:
				return EditModeTutorialType.LIST;
			case SLIDE:
			default:
				return EditModeTutorialType.SLIDE;
		}
	}

	public static TutorialManager getInstance(Context context) {
		return Locator.from(context).locate(TutorialManager.class);
	}

	private Configuration getConfiguration() {
		return ConfigurationRepository.getRepository(getContext()).getConfiguration();
	}

	private Context getContext() {
		return context;
	}

	/**
	 * A missing preference reads as NEVER_SHOWN; a stored string that is not a constant name makes
	 * valueOf throw IllegalArgumentException.
	 */
	private EditModeTutorialStatus getEditModeStatus() {
		return EditModeTutorialStatus.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext())
				.getString("tutorial_edit_menu_status_key", EditModeTutorialStatus.NEVER_SHOWN.name()));
	}

	private void init() {
		incrementCommonAppLaunches();
		incrementAppLaunchesWithoutInteraction();
	}

	/**
	 * Read-modify-write with apply, which saves asynchronously; for example, a stored 3 becomes 4,
	 * and a missing key goes from 0 to 1.
	 */
	private void incrementAppLaunchesWithoutInteraction() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		int oldValue = preferences.getInt("app_launches_without_user_interaction", 0);
		preferences.edit()
				.putInt("app_launches_without_user_interaction", oldValue + 1)
				.apply();
	}

	private void incrementCommonAppLaunches() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		int oldValue = preferences.getInt("common_app_launches", 0);
		preferences.edit()
				.putInt("common_app_launches", oldValue + 1)
				.apply();
	}

	/**
	 * Removing the key instead of writing 0 lets the next read fall back to the default of 0.
	 */
	private void resetAppLaunchesWithoutInteraction() {
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.edit()
				.remove("app_launches_without_user_interaction")
				.apply();
	}

	private void resetCommonAppLaunches() {
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.edit()
				.remove("common_app_launches")
				.apply();
	}

	PulsarStrategy createPulsarStrategy(AvatarParams avatarParams) {
		Configuration.EditModeTutorialList tutorialConfig = ConfigurationRepository.getRepository(getContext())
				.getConfiguration()
				.getEditModeTutorial()
				.getTutorialList();
		// The color is used only by the border pulsar in the default branch; an ICON pulsar is
		// built from the avatar parameters instead.
		int color = ContextCompat.getColor(getContext(), R.color.contrast_primary);
		switch (tutorialConfig.getPulsarType()) {
			case ICON:
				return new AnimationType.PulsarIconType().createForAvatar(avatarParams, getContext());
			default:
				// Any pulsar type other than ICON gets a double border pulsar sized to the avatar,
				// with its border width taken from the pulsar_view_border dimension.
				int avatarSize = avatarParams.getAvatarSize().getSize(getContext());
				return new AnimationType.PulsarDoubleType(
						new AnimationType.PulsarBorderType(color),
						400L,
						getContext().getResources().getDimensionPixelSize(R.dimen.pulsar_view_border)
				).createForSize(avatarSize, getContext());
		}
	}

	EditModeTutorialType getEditModeTutorialType() {
		return mapEditModeType(getConfiguration().getEditModeTutorial());
	}

	TutorialDesignType getDesignType() {
		Configuration.QuickActionsTutorial configuration = getConfiguration().getQuickActionsTutorial();
		return mapDesignName(configuration.getName());
	}

	public boolean getOpened() {
		return opened;
	}

	boolean isAvatarPreferenceEnabled() {
		boolean defaultValue = getContext().getResources()
				.getBoolean(R.bool.prefs_appearance_avatar_default_value);
		// A stored avatar preference wins; the boolean resource supplies the value only when
		// nothing is stored.
		return PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean("prefs_key_appearance_avatar", defaultValue);
	}

	public boolean shouldSkipTutorial() {
		return false;
	}

	boolean shouldShowQuickActionsTutorial() {
		Configuration.QuickActionsTutorial configuration = getConfiguration().getQuickActionsTutorial();
		// Example: with a start counter of 3, two usage days give false; three or more give true
		// unless the quick-actions preference was stored as false, since it reads true when
		// absent.
		if (configuration.isEnabled()) {
			int daysCount = DaysOfUsageCounter.getUsageCounter(getContext());
			boolean isPrefEnabled = PreferenceManager.getDefaultSharedPreferences(getContext())
					.getBoolean("tutorial_quick_actions_key", true);
			return daysCount >= configuration.getStartCounter() && isPrefEnabled;
		}
		return false;
	}

    void markTutorialShown() {
		opened = true;
		resetCommonAppLaunches();
		// SHOWN_TWICE has no case, so a third show leaves the status unchanged.
		switch (getEditModeStatus()) {
			case NEVER_SHOWN:
				saveEditModeStatus(EditModeTutorialStatus.SHOWN_ONCE);
				break;
			case SHOWN_ONCE:
				saveEditModeStatus(EditModeTutorialStatus.SHOWN_TWICE);
				break;
		}
	}

	/**
	 * Clears the counter that incrementAppLaunchesWithoutInteraction raises on each construction.
	 */
	public void onUserInteraction() {
		resetAppLaunchesWithoutInteraction();
	}

    void saveEditModeStatus(EditModeTutorialStatus status) {
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.edit()
				.putString("tutorial_edit_menu_status_key", status.name())
				.apply();
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

    /**
     * Writes the same preference that shouldShowQuickActionsTutorial requires to be true.
     */
    void saveQuickActionsState(boolean tutorialWasShown) {
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.edit()
				.putBoolean("tutorial_quick_actions_key", tutorialWasShown)
				.apply();
	}
}
