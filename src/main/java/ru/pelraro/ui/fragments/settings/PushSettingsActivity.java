/*
 * Builds and runs the push-notification settings screen: it loads the "push" preference tree,
 * chooses between a system-settings entry and in-app sound, vibration and do-not-disturb rows, and
 * adds one row per portal app that supports notifications. onCreate loads the XML, wires the
 * listeners, loads filters and creates the MediaPlayer used for sound previews. Each onStart
 * removes the rows added last time and rebuilds them from the current portal state, and onStop
 * asks the push transport to sync portal apps. Sound previews share one player, which stopSound
 * resets before every new source. A custom sound file is picked through a file browser, after the
 * storage permission is granted, and is checked in onActivityResult. The master switch only takes
 * effect when there is a network connection and a registered push transport.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.my.mail.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.portal.PortalAppIdProviderImpl;
import ru.pelraro.portal.app.adapter.AppAdapter;
import ru.pelraro.portal.app.adapter.TabAppAdapter;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsActivity;
import ru.pelraro.ui.portal.MailAppAdapter;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.SystemUtils;

/**
 * The mediaPlayer field is created in onCreate and released in onDestroy, so every sound helper
 * here relies on onCreate having run first.
 */
@LogConfig(logLevel = Level.D, logTag = "PushSettingsActivity")
public class PushSettingsActivity extends PushBaseSettingsActivity {

	private static final Log log = Log.getLog(PushSettingsActivity.class);
	/**
	 * Kept as a field rather than created inline because onActivityResult calls it directly to
	 * preview a freshly picked file.
	 */
	private final PushSoundPreferenceListener soundPreferenceListener = new PushSoundPreferenceListener();
	/**
	 * Assigned only by onFiltersLoaded, which then calls initFiltrationScreen; that method reads
	 * this field, so the field must be set before the call.
	 */
	private FilterAccessor filterAccessor;
	/**
	 * Set once in onCreate from isPushSupportedOnDevice. When true, sound, vibration and
	 * do-not-disturb are handled by the system settings and analytics reports the source as
	 * "system".
	 */
	private boolean pushAllowedOnDevice;
	/**
	 * One player is reused for every preview. stopSound resets it to the idle state before each
	 * new setDataSource, which a MediaPlayer needs before it accepts a new source.
	 */
	private MediaPlayer mediaPlayer;
	private UiTaskScheduler taskScheduler;
	/**
	 * Null until the first file preview. It is cancelled in stopSound, so an auto-stop timer left
	 * from an earlier preview does not cut off a later one.
	 */
	private UiTaskScheduler.CancellationToken soundCancellationToken;
	/**
	 * Holds only the rows added at runtime (the spacer plus one row per visible app), so
	 * clearPushPreferences can remove exactly these and leave the XML-defined rows in place.
	 */
	private final Collection<Preference> portalPreferences = new ArrayList<>();

	/**
	 * Runs on every onStart, so apps or channels that changed while the activity was stopped show
	 * up. The collection is cleared after removal so it never holds rows that are no longer on the
	 * screen.
	 */
	private void clearPushPreferences() {
		PreferenceScreen pushSettings = (PreferenceScreen) findPreference("push");
		for (Preference preference : portalPreferences) {
			pushSettings.removePreference(preference);
		}
		portalPreferences.clear();
		addAppPreferences(pushSettings);
	}
	/**
	 * Passed to the file browser as an Intent extra, so it must be Serializable.
	 */
	private static class AudioFileFilter implements FileFilter, Serializable {

		private static final long serialVersionUID = -2541780129283031281L;

		@Override
		public boolean accept(File pathname) {
			// Directories are always accepted so the user can browse into folders. A file is kept
			// only when MimetypeFactory.isAudio reports its extension as audio.
			String extension = FileUtils.getExtension(pathname.getName());
			return pathname.isDirectory() || MimetypeFactory.isAudio(extension);
		}

	}
	
	/**
	 * Previews the chosen sound and stores the final value itself through setValue. It returns
	 * false so the framework does not also store the raw newValue, which lets it swap in the
	 * default sound when a file cannot be played.
	 */
	private class PushSoundPreferenceListener implements Preference.OnPreferenceChangeListener {

		/**
		 * Raw resources are slices inside the package, so the descriptor's start offset and length
		 * are passed along with it. The descriptor is closed in finally once the player has been
		 * given the data.
		 */
		private void playSoundResource(final NotificationSound.Sound sound) {
			try {
				stopSound();
				AssetFileDescriptor rawAssetFileDescriptor = getResources().openRawResourceFd(sound.getRawId());
				// When no descriptor is returned, nothing plays, and the player stays reset from
				// stopSound.
				if (rawAssetFileDescriptor != null) {
					try {
						mediaPlayer.setDataSource(rawAssetFileDescriptor.getFileDescriptor(),
								rawAssetFileDescriptor.getStartOffset(),
								rawAssetFileDescriptor.getLength());
					} finally {
						rawAssetFileDescriptor.close();
					}
					startSoundPlayback();
				}
			} catch (IOException e) {
				// IOException from setDataSource, prepare or close is only logged. The user hears
				// nothing, but the caller still stores the selection.
				log.e("pushSoundPreference changed", e);
			}
		}

		/**
		 * Returns true when the stored sound file played and false on IOException, so the caller
		 * can fall back to the default sound. Unlike resource playback, this path schedules an
		 * automatic stop.
		 */
		private boolean playSoundUri(final NotificationSound.Sound sound) {
			NotificationSound soundUtil = new NotificationSound();
			stopSound();
			try {
				// NotificationSound resolves the URI of the currently stored sound file for this
				// Sound value.
				mediaPlayer.setDataSource(getApplicationContext(), soundUtil.getSoundUri(PushSettingsActivity.this, sound));
				startSoundPlayback();
				// the preview stops by itself after ten seconds
				soundCancellationToken = taskScheduler.schedule(10000L, new Runnable() {
					@Override
					public void run() {
						stopSound();
					}
				});
				return true;
			} catch (IOException e) {
				log.d("Cannot set media player data source", e);
			}
			return false;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// newValue must be the name of a Sound constant; valueOf throws
			// IllegalArgumentException for any other string.
			NotificationSound.Sound sound = NotificationSound.Sound.valueOf((String) newValue);
			// There are three branches. FILE tries the stored file and falls back to the default
			// sound, EMPTY only silences the player, and every other constant plays its bundled
			// raw resource.
			if (sound == NotificationSound.Sound.FILE) {
				NotificationSound soundUtil = new NotificationSound();
				if (!playSoundUri(sound)) {
					getErrorBuilder().setTextResource(R.string.push_sound_file_not_found).show();
					// The sound is replaced so that the value saved below is the default, not
					// FILE. For example, a deleted file makes playSoundUri return false, an error
					// is shown, and the default sound's name is saved.
					sound = soundUtil.getDefaultSound(PushSettingsActivity.this);
					playSoundResource(sound);
				}
			} else if (sound != NotificationSound.Sound.EMPTY) {
				playSoundResource(sound);
			} else {
				stopSound();
			}

			NotificationSoundPreference pushSoundPreference = (NotificationSoundPreference) findPreference("push_sound");
			pushSoundPreference.setValue(sound.toString());
			// The value was already written by setValue above, so returning false only stops the
			// framework from writing newValue a second time.
			return false;
		}

	}

	/**
	 * Used when the system notification settings are in charge, where these in-app rows would have
	 * no effect.
	 */
	private void removeSoundAndVibrationPreferences(final PreferenceScreen preferenceScreen) {
		removePreferenceByKey(preferenceScreen, "push_sound");
		removePreferenceByKey(preferenceScreen, "push_vibration");
		removePreferenceByKey(preferenceScreen, "push_dont_disturb");
	}

	/**
	 * Does nothing when no row has the key, so callers need not check first.
	 */
	private void removePreferenceByKey(final PreferenceScreen preferenceScreen, final String key) {
		final Preference preference = preferenceScreen.findPreference(key);
		if (preference != null) {
			preferenceScreen.removePreference(preference);
		}
	}

	private void removeSystemSettingPreference(final PreferenceScreen preferenceScreen) {
		removePreferenceByKey(preferenceScreen, "push_system_setting");
	}

	/**
	 * stop is called only while playing, but reset always runs so the player returns to idle.
	 * Cancelling the token keeps a pending auto-stop from firing into a later preview.
	 */
	private void stopSound() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (soundCancellationToken != null) {
			soundCancellationToken.cancel();
		}
		mediaPlayer.reset();
	}

	private void setClickListenerByKey(String key, final Preference.OnPreferenceClickListener listener) {
		final Preference preference = findPreference(key);
		if (preference != null) {
			preference.setOnPreferenceClickListener(listener);
		}
	}

	/**
	 * The summary is built from the do-not-disturb values in the screen's shared preferences.
	 * Notifying the nested "push" screen's root adapter makes its list redraw with the new text.
	 */
	private void updateDontDisturbSummary() {
		Preference dontDisturbPreference = findPreference("push_dont_disturb");
		if (dontDisturbPreference != null) {
			dontDisturbPreference.setSummary(BaseSettingsActivity.getDontDisturbSummary(getPreferenceScreen().getSharedPreferences(), PushSettingsActivity.this));
		}
		PreferenceScreen pushPreference = (PreferenceScreen) findPreference("push");
		((BaseAdapter) pushPreference.getRootAdapter()).notifyDataSetChanged();
	}

	/**
	 * Applies the stored master-switch state to the whole "push" group, so every child row is
	 * enabled or disabled with it.
	 */
	private void setPushEnabled(boolean enable) {
		final Preference pushPreference = findPreference("push");
		if (enable) {
			pushPreference.setEnabled(true);
		} else {
			pushPreference.setEnabled(false);
		}
	}

	/**
	 * The summary shows whether filtering is on. The intent carries the same accessor as an extra,
	 * so PushFilterSettingsActivity opens with the loaded filters. filterAccessor must already be
	 * set.
	 */
	private void initFiltrationScreen() {
		Preference filtrationScreen = getPreferenceScreen().findPreference("push_filtration_screen");
		filtrationScreen.setSummary(BaseSettingsActivity.getFiltrationSummary(filterAccessor.isEnabled(), this));

		Intent intent = new Intent(this, PushFilterSettingsActivity.class);
		intent.putExtra("filters", filterAccessor);
		filtrationScreen.setIntent(intent);
	}

	/**
	 * A public forwarding entry point. The row listeners built in the add*Preference methods call
	 * these wrappers, which delegate to the private handlers below.
	 */
	public static boolean handleCheckboxClick(MailCheckboxPreference checkBoxPreference, String app,
			PortalNotificationsSettings settings, MailAppAnalytics analytics,
			Preference preference) {
		return handleCheckboxClicked(checkBoxPreference, app, settings, analytics, preference);
	}

	/**
	 * These listeners only log analytics. Each returns false, so the row's normal click behaviour,
	 * such as opening its own dialog or screen, still runs.
	 */
	private void setupNotificationClickListeners() {
		setClickListenerByKey("push_sound", new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MailAppAnalytics notificationsAnalytics = MailAppDependencies.analytics(getApplicationContext());
				notificationsAnalytics.notificationsAction("Sound");
				return false;
			}
		});
		setClickListenerByKey("push_vibration", new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MailAppAnalytics notificationsAnalytics = MailAppDependencies.analytics(getApplicationContext());
				notificationsAnalytics.notificationsAction("Vibration");
				return false;
			}
		});

		// Unlike setClickListenerByKey, this assumes "push_filtration_screen" exists, as
		// initFiltrationScreen also does.
		Preference filterPreference = findPreference("push_filtration_screen");
		filterPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MailAppAnalytics notificationsAnalytics = MailAppDependencies.analytics(getApplicationContext());
				notificationsAnalytics.notificationsAction("Filter");
				return false;
			}
		});
	}

	public static boolean handleCheckboxChange(PortalNotificationsSettings settings, String app,
			MailAppAnalytics analytics, Preference preference, Object newValue) {
		return handleCheckboxChanged(settings, app, analytics, preference, newValue);
	}

	public static boolean handleAppClick(PushSettingsActivity activity, String app,
			MailAppAnalytics analytics, Preference preference) {
		return activity.openAppNotificationsScreen(app, analytics, preference);
	}

	/**
	 * The row exists only when pushAllowedOnDevice is true, which already requires Oreo. The SDK
	 * check also satisfies the API requirement of openSystemAppNotificationSettings.
	 */
	private void setupSystemSettingClick() {
		setClickListenerByKey("push_system_setting", new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					openSystemAppNotificationSettings();
				}
				return false;
			}
		});
	}

	public static boolean handleInactiveAppClick(PushSettingsActivity activity, String app,
			MailAppAnalytics analytics, Preference preference) {
		return activity.handleInactiveAppClicked(app, analytics, preference);
	}

	/**
	 * An app counts as active when it has at least one notification channel, or when it is the
	 * default portal app even without channels.
	 */
	private boolean isAppActive(TabAppAdapter tabAppAdapter) {
		return !tabAppAdapter.getNotifications().getChannels().isEmpty() || isDefaultPortalApp(tabAppAdapter);
	}

	public static boolean handleAppSettingsClick(PushSettingsActivity activity, String app,
			MailAppAnalytics analytics, Preference preference) {
		return activity.openAppNotificationsScreenFromClick(app, analytics, preference);
	}

	private void startSoundPlayback() throws IOException {
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	public static boolean handleMailAppChange(PushSettingsActivity activity, MailAppAnalytics analytics, String mailAppPushKey,
			Preference preference, Object newValue) {
		return activity.handleMailAppCheckboxChanged(analytics, mailAppPushKey, preference, newValue);
	}

	private void bindAppPreference(TabAppAdapter tabAppAdapter, Preference preference) {
		preference.setTitle(tabAppAdapter.getTitle());
		preference.setIcon(tabAppAdapter.getIcon());
	}

	/**
	 * On tablets, newlines in the subtitle become spaces, so "a\nb" is shown as "a b" on one line.
	 */
	private void bindDisabledAppPreference(TabAppAdapter appAdapter, PortalAppNotificationsDisabledPreference preference) {
		bindAppPreference(appAdapter, preference);
		String subtitleText = getString(R.string.portal_app_enable_notifications_subtitle);
		if (SystemUtils.isTablet(this)) {
			subtitleText = subtitleText.replace('\n', ' ');
		}

		preference.setSubtitle(subtitleText);
		preference.setButtonText(R.string.portal_app_enable_notifications_button);
	}

	/**
	 * Called from onStop, so changes made on this screen are synced after the user leaves it.
	 */
	private void syncPortalApps() {
		((MailApplication)getApplication()).getPushComponent().getPusherTransport().syncPortalAppsIfNeeded();
	}

	/**
	 * Used for apps whose channel is enabled. An active app gets a row without a checkbox that
	 * opens its per-app screen. Any other app gets a checkbox whose click handler reads the
	 * checkbox state at click time and stores it through settings.setEnabled.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private Preference addActiveAppPreference(final TabAppAdapter appAdapter,
											  PreferenceScreen preferenceScreen) {
		final PortalNotificationsSettings settings = Portal.Notifications.getSettings();
		final String appId = appAdapter.getAppId();
		final MailAppAnalytics analytics = MailAppDependencies.analytics(this);

		MailCheckboxPreference preference = new MailCheckboxPreference(this);
		bindAppPreference(appAdapter, preference);

		if (isAppActive(appAdapter)) {
			preference.setCheckboxVisible(false);

			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					return handleAppClick(PushSettingsActivity.this, appId, analytics, preference);
				}
			});
		} else {
			preference.setCheckboxVisible(true);
			preference.setChecked(settings.isAppEnabled(appId));
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					return handleCheckboxClick((MailCheckboxPreference) preference, appId, settings, analytics, preference);
				}
			});
		}
		log.i("Active preference for app " + appId + " has been shown");
		preferenceScreen.addPreference(preference);
		return preference;
	}

	/**
	 * The pre-Oreo variant. The split is the same, but the checkbox is seeded from
	 * settings.isEnabled and reacts through a change listener instead of a click listener. It also
	 * logs the "shown" event itself, because addAppPreference is not on this path.
	 */
	private Preference addLegacyAppPreference(final TabAppAdapter appAdapter,
											  PreferenceScreen preferenceScreen) {
		final String appId = appAdapter.getAppId();
		final MailAppAnalytics analytics = MailAppDependencies.analytics(this);
		final PortalNotificationsSettings settings = Portal.Notifications.getSettings();

		MailCheckboxPreference preference = new MailCheckboxPreference(this);
		bindAppPreference(appAdapter, preference);

		if (isAppActive(appAdapter)) {
			preference.setCheckboxVisible(false);
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					return handleAppSettingsClick(PushSettingsActivity.this, appId, analytics, preference);
				}
			});
		} else {
			preference.setCheckboxVisible(true);
			preference.setChecked(settings.isEnabled(appId));
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return handleCheckboxChange(settings, appId, analytics, preference, newValue);
				}
			});
		}
		log.i("Preference for app " + appId + " has been shown");
		preferenceScreen.addPreference(preference);
		analytics.onPortalNotificationPreferenceShown(appId, true);
		return preference;
	}

	/**
	 * Chooses the row type by whether the app's channel is enabled, and logs the "shown" event
	 * with true or false before delegating.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private Preference addAppPreference(TabAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
		MailAppAnalytics analytics = MailAppDependencies.analytics(this);
		if (Portal.Notifications.getSettings().isChannelEnabled(appAdapter.getAppId())) {
			analytics.onPortalNotificationPreferenceShown(appAdapter.getAppId(), true);
			return addActiveAppPreference(appAdapter, preferenceScreen);
		} else {
			analytics.onPortalNotificationPreferenceShown(appAdapter.getAppId(), false);
			return addInactiveAppPreference(appAdapter, preferenceScreen);
		}
	}

	/**
	 * The spacer is always added and tracked. App rows follow in getVisibleApps order, but only
	 * when at least one non-mail app is visible. If the only visible app is the mail app, just the
	 * spacer appears.
	 */
	private void addAppPreferences(PreferenceScreen pushSettings) {
		Preference portalAppsSpacer = addPortalAppsSpacer(pushSettings);
		portalPreferences.add(portalAppsSpacer);
		Collection<TabAppAdapter> visibleAdapters = getVisibleApps();
		if (hasNonMailApps(visibleAdapters)) {
			for (TabAppAdapter tabAppAdapter : visibleAdapters) {
				final Preference preference;
				if (isMailApp(tabAppAdapter)) {
					preference = addMailAppPreference((MailAppAdapter) tabAppAdapter, pushSettings);
				} else if (SdkUtils.isAtLeastOreo()) {
					preference = addAppPreference(tabAppAdapter, pushSettings);
				} else {
					preference = addLegacyAppPreference(tabAppAdapter, pushSettings);
				}
				this.portalPreferences.add(preference);
			}
		}
	}

	/**
	 * The enable button is shown only for apps that are not active. A click opens either the
	 * channel settings or the app-level system settings.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private Preference addInactiveAppPreference(final TabAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
		final String appId = appAdapter.getAppId();
		final MailAppAnalytics analytics = MailAppDependencies.analytics(this);
		PortalAppNotificationsDisabledPreference preference = new PortalAppNotificationsDisabledPreference(this);
		bindDisabledAppPreference(appAdapter, preference);
		preference.setButtonVisible(!isAppActive(appAdapter));

		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return handleInactiveAppClick(PushSettingsActivity.this, appId, analytics, preference);
			}
		});
		log.i("Inactive preference for app " + appId +" has been shown");
		preferenceScreen.addPreference(preference);
		return preference;
	}

	/**
	 * The key matches the one isMailAppPushEnabled reads, so the checkbox starts from the stored
	 * value, which defaults to true. Its change listener sends settings for all accounts.
	 */
	@NonNull
	private Preference addMailAppPreference(@NonNull MailAppAdapter mailAppAdapter, @NonNull PreferenceScreen pushSettings) {
		TwoStatePreference preference = new MailCheckboxPreference(this);
		bindAppPreference(mailAppAdapter, preference);
		preference.setKey("mail_app_push");
		preference.setChecked(isMailAppPushEnabled());
		final MailAppAnalytics analytics = MailAppDependencies.analytics(this);
		final String mailAppPushKey = mailAppAdapter.getAppId();
		analytics.onPortalNotificationPreferenceShown(mailAppPushKey, true);
		preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return handleMailAppChange(PushSettingsActivity.this, analytics, mailAppPushKey,
						preference, newValue);
			}
		});

		pushSettings.addPreference(preference);
		return preference;
	}

	/**
	 * The spacer's height comes from a dimension resource. It separates the app rows from the XML
	 * rows above them.
	 */
	private Preference addPortalAppsSpacer(PreferenceScreen pushSettings) {
		SpacePreference spacer = new SpacePreference(this);
		spacer.setHeight(getResources().getDimensionPixelSize(R.dimen.push_settings_activity_portal_apps_margin));
		pushSettings.addPreference(spacer);
		return spacer;
	}

	/**
	 * Files may be chosen (not only folders), the list is limited to audio, and exactly one item
	 * can be selected. The result comes back to onActivityResult under the GET_SOUND_FILE code.
	 */
	private void openSoundFilePicker() {
		Intent intent = new Intent(this, MailFileBrowserActivity.class);
		intent.putExtra("extra_only_folder", false);
		intent.putExtra("extra_file_filter", new AudioFileFilter());
		intent.putExtra("EXT_SELECTION_COUNT", 1);
		startActivityForResult(intent, RequestCode.GET_SOUND_FILE.id());
	}

	/**
	 * Returns false for an empty collection or one that holds only mail apps.
	 */
	private boolean hasNonMailApps(@NonNull Collection<TabAppAdapter> visibleApps) {
		for (TabAppAdapter app : visibleApps) {
			if (!isMailApp(app)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The mail app is always listed. Any other app is listed only when notifications are supported
	 * for its id. The order follows iteration over the PortalKit map's values.
	 */
	private Collection<TabAppAdapter> getVisibleApps() {
		Map<String, TabAppAdapter> portalApps = PortalKit.getInstance().getApps();
		PortalNotificationsSettings notificationsSettings = Portal.Notifications.getSettings();
		Collection<TabAppAdapter> shownApps = new ArrayList<>();
		for (TabAppAdapter app : portalApps.values()) {
			if (isMailApp(app) || notificationsSettings.isNotificationsSupported(app.getAppId())) {
				shownApps.add(app);
			}
		}
		return shownApps;
	}

	private String getPushSettingsSource() {
		return pushAllowedOnDevice ? "system" : "app";
	}

	/**
	 * A missing key falls back to SILENT. valueOf throws for a stored string that is not a
	 * PushDisturbMode name.
	 */
	public static PushDisturbMode getPushDisturbMode(final Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String pushDisturbMode = sharedPrefs.getString("prefs_key_push_disturb_mode", PushDisturbMode.SILENT.toString());
		return PushDisturbMode.valueOf(pushDisturbMode);
	}

	private ErrorBuilder getErrorBuilder() {
		return AbstractErrorReporter.from(getApplicationContext()).createBuilder();
	}

	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		// Routes previews to the ring stream, so they follow that stream's volume.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
	}

	private void refreshPushSettings() {
		updateDontDisturbSummary();
		// updateSummaries runs only when shouldUpdateSummaries allows it, while the do-not-disturb
		// summary is always refreshed.
		if (shouldUpdateSummaries()) {
			updateSummaries(findPreference("push"));
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.N)
	private boolean areSystemNotificationsEnabled() {
		NotificationManager systemService = getSystemService(NotificationManager.class);
		// Returns false when the NotificationManager service is not available.
		return systemService != null && systemService.areNotificationsEnabled();
	}

	private boolean isMailApp(@NonNull TabAppAdapter adapter) {
		return adapter instanceof MailAppAdapter;
	}

	private boolean isMailAppPushEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mail_app_push", true);
	}

	private boolean isDefaultPortalApp(AppAdapter appAdapter) {
		return PortalAppIdProviderImpl.Companion.getDefaultAppId().equals(appAdapter.getAppId());
	}

	// system notification settings are used on Oreo and above, except for the configured manufacturers
	private boolean isPushSupportedOnDevice() {
		// Compares each configured manufacturer name to Build.MANUFACTURER with a case-sensitive
		// equals. For example, an excluded manufacturer on Oreo returns false, so the in-app sound
		// rows stay and the system-setting row is removed. Before Oreo the result is always false.
		Configuration.ManufacturerItem manufacturerItem = new Configuration.ManufacturerItem(Build.MANUFACTURER);
		for (Configuration.ManufacturerItem deprecatedManufacturer : Locator.from(this)
				.locate(ConfigurationRepository.class).getConfiguration().getExcludedManufacturers()) {
			if (deprecatedManufacturer.getName().equals(manufacturerItem.getName()) && SdkUtils.isAtLeastOreo()) {
				return false;
			}
		}
		return SdkUtils.isAtLeastOreo();

	}

	private boolean openAppNotificationsScreen(String appId, MailAppAnalytics analytics, Preference preference) {
		log.i("Preference clicked for app " + appId);
		analytics.onPortalNotificationPreferenceClicked(appId);
		startActivity(PortalAppNotificationsActivity.createIntent(PushSettingsActivity.this, appId));
		return true;
	}

	/**
	 * The checkbox has already toggled when this runs, so isChecked is the new state. Returning
	 * true marks the click as handled.
	 */
	private static boolean handleCheckboxClicked(MailCheckboxPreference checkBoxPreference, String app,
			PortalNotificationsSettings settings, MailAppAnalytics analytics, Preference preference) {
		boolean checked = checkBoxPreference.isChecked();
		log.i("Preference checkbox clicked for app " + app + ", is checked: " + checked);
		settings.setEnabled(app, checked);
		if (checked) {
			analytics.onPortalNotificationPreferenceEnabled(app);
		} else {
			analytics.onPortalNotificationPreferenceDisabled(app);
		}
		return true;
	}

	private boolean openAppNotificationsScreenFromClick(String app, MailAppAnalytics analytics, Preference preference) {
		log.i("Preference clicked for app " + app);
		analytics.onPortalNotificationPreferenceClicked(app);
		startActivity(PortalAppNotificationsActivity.createIntent(PushSettingsActivity.this, app));
		return true;
	}

	/**
	 * newValue is the Boolean supplied by the two-state row. Returning true lets the checkbox keep
	 * its new state.
	 */
	private static boolean handleCheckboxChanged(PortalNotificationsSettings settings, String app,
			MailAppAnalytics analytics, Preference preference, Object newValue) {
		boolean checked = (Boolean)newValue;
		settings.setEnabled(app, checked);
		log.i("Checkbox change for app " + app + ", new value: " + checked);
		if (checked) {
			analytics.onPortalNotificationPreferenceEnabled(app);
		} else {
			analytics.onPortalNotificationPreferenceDisabled(app);
		}
		return true;
	}

	/**
	 * When system notifications are on, the user goes straight to this app's channel page.
	 * Otherwise the app-level page opens, where notifications as a whole can be turned on.
	 */
	private boolean handleInactiveAppClicked(String app, MailAppAnalytics analytics, Preference preference) {
		if (areSystemNotificationsEnabled()) {
			openChannelSettings(app);
		} else {
			openSystemAppNotificationSettings();
		}
		log.i("Preference clicked for app " + app + ", opening channel system settings");
		analytics.onInactivePortalNotificationPreferenceClicked(app);
		return true;
	}

	private boolean handleMailAppCheckboxChanged(MailAppAnalytics analytics, String mailAppPushKey,
			Preference preference, Object newValue) {
		// The analytics event is chosen by the new value, and then the current settings are sent
		// for every account.
		boolean isChecked = (Boolean) newValue;
		log.i("Notifications checkbox change for mail app, new value: " + isChecked);
		if (isChecked) {
			analytics.onPortalNotificationPreferenceEnabled(mailAppPushKey);
		} else {
			analytics.onPortalNotificationPreferenceDisabled(mailAppPushKey);
		}
		SettingsUtil.sendSettingsAllAccounts(this);
		return true;
	}

	/**
	 * Looks up the channel id for the app in the portal notification settings and opens that
	 * channel's system page for this package.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void openChannelSettings(@NonNull String appId) {
		PortalNotificationsSettings pushSettings = Portal.Notifications.getSettings();
		String channelId = pushSettings.getChannelId(appId);
		Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
		intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
		startActivity(intent);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void openSystemAppNotificationSettings() {
		Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
		startActivity(intent);
	}

	@Override
	protected PushFilterChangedObserver createFilterChangedObserver() {
		return PushFilterChangedObserver.createGroupFiltersChangeObserver(getFiltersLoader());
	}

	/**
	 * Attaches the shared listener only when the "push_sound" row exists; on devices using system
	 * settings it was removed in onCreate.
	 */
	protected void setupSoundChangeListener() {
		Preference preference = findPreference("push_sound");
		if (preference != null) {
			preference.setOnPreferenceChangeListener(soundPreferenceListener);
		}
	}

	/**
	 * Handles only a successful sound-file pick and uses the first path, since the browser allows
	 * one selection. The file is checked in order for existence, size and playability; the first
	 * failure shows an error and leaves the row unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == RequestCode.GET_SOUND_FILE.id()) {
			ArrayList<String> filePaths = data.getStringArrayListExtra("EXT_FILE_SET");
			if (!filePaths.isEmpty()) {
				String selectedPath = filePaths.get(0);
				File soundFile = new File(selectedPath);
				NotificationSound soundUtil = new NotificationSound();
				if (!soundUtil.verifySoundFile(soundFile)) {
					getErrorBuilder().setTextResource(R.string.push_sound_file_not_found).show();
				} else if (!soundUtil.verifySoundSize(soundFile)) {
					String exceptionMessage = String.format(getString(R.string.push_sound_unsupported_size), 1);
					getErrorBuilder().setText(exceptionMessage).show();
				} else if (!soundUtil.verifyCanBePlayed(this, soundFile)) {
					getErrorBuilder().setTextResource(R.string.push_sound_file_not_found).show();
				} else if (soundUtil.setSoundFile(this, soundFile)) {
					NotificationSoundPreference pushSoundPreference = (NotificationSoundPreference) findPreference("push_sound");
					String fileUri = NotificationSound.Sound.FILE.toString();
					pushSoundPreference.setValue(fileUri);
					soundPreferenceListener.onPreferenceChange(pushSoundPreference, fileUri);
				}
			}
		}
		// Every result is still passed to the superclass, including ones not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With no network or no registered push transport, the switch is flipped back and a toast
	 * explains why. Otherwise the group is enabled to match, the base class handles the change,
	 * and an analytics event records the new state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!NetworkUtils.hasInternetConnection(getApplicationContext())) {
			getSwitchCompat().setChecked(!isChecked);
			BaseSettingsActivity.showNoConnectionToast(this);
		} else if (!hasRegisteredPushTransport()) {
			getSwitchCompat().setChecked(!isChecked);
			BaseSettingsActivity.showNoPushTransportToast(getApplicationContext());
		} else {
			findPreference("push").setEnabled(isChecked);
			super.onCheckedChanged(buttonView, isChecked);
			onNotificationsToggled(isChecked);

			NotificationAnalyticsManager mNotificationAnalyticsManager = Locator.from(this).locate(NotificationAnalyticsManager.class);
			if (isChecked) {
				mNotificationAnalyticsManager.onAppNotificationsEnabled();
			} else {
				mNotificationAnalyticsManager.onAppNotificationsDisabled();
			}
		}
	}

	/**
	 * The order matters. The XML must be loaded before any findPreference call, rows are removed
	 * before listeners are attached, and the player and scheduler exist before any sound preview
	 * can run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.push_preference);
		PreferenceScreen pushSettings = (PreferenceScreen) findPreference("push");
		// The condition both stores the device check in pushAllowedOnDevice and branches on it.
		if (pushAllowedOnDevice = isPushSupportedOnDevice()) {
			removeSoundAndVibrationPreferences(pushSettings);
		} else {
			removeSystemSettingPreference(pushSettings);
		}
		// The accessor from a new push-filter editor is passed straight to onFiltersLoaded, which
		// sets up the filtration row.
		onFiltersLoaded(CommonDataManager.from(this).createPushFilterEditor().getAccessor());
		addSwitchView();
		setupSoundChangeListener();
		setupSystemSettingClick();
		setupNotificationClickListeners();
		initMediaPlayer();
		taskScheduler = Locator.from(this).locate(UiTaskScheduler.class);
	}

	/**
	 * stopSound runs before release, so a pending auto-stop is cancelled and the player is reset
	 * before it is freed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSound();
		mediaPlayer.release();
	}

	@Override
	public void onFiltersLoaded(@NotNull FilterAccessor filterAccessor) {
		this.filterAccessor = filterAccessor;
		initFiltrationScreen();
	}

	@Override
	public void onFiltersLoadingFailed() {
		getErrorBuilder().setTextResource(R.string.error_loading_push_filters).show();
	}

	/**
	 * Reacts only to a single-permission request for WRITE_EXTERNAL_STORAGE. A denial does
	 * nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (permissions.length != 1
				|| !Permission.WRITE_EXTERNAL_STORAGE.getName().equals(permissions[0])) {
			return;
		}

		// grantResults[0] pairs with permissions[0], which was checked above.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openSoundFilePicker();
		}
	}

	/**
	 * Refreshes summaries that may have changed on other screens, and re-applies the stored
	 * master-switch state to the group.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshPushSettings();
		setPushEnabled(isStoredChecked());
	}

	/**
	 * Only the three do-not-disturb keys refresh the summary; changes to any other key are ignored
	 * here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		switch (key) {
		case "push_dont_disturb":
		case "push_border_from":
		case "push_border_to":
			updateDontDisturbSummary();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the portal app rows on every start, then reports the settings source as "system" or
	 * "app" to analytics.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		clearPushPreferences();
		MailAppDependencies.analytics(getApplicationContext()).sendSettingsNotificationsAnalyticEvent(getPushSettingsSource());
	}

	@Override
	protected void onStop() {
		super.onStop();
		syncPortalApps();
	}

	/**
	 * When the permission is already granted, the picker opens at once. Otherwise the system
	 * request is shown, and onRequestPermissionsResult opens the picker if it is granted.
	 */
	public void requestStoragePermission() {
		List<Permission> permissions = new ArrayList<>();
		permissions.add(Permission.WRITE_EXTERNAL_STORAGE);

		try {
			new PermissionAccess(this, permissions).checkPermissionsGranted();
			openSoundFilePicker();
		} catch (PermissionAccess.PermissionException pe) {
			requestPermissions(Permission.permissionsToNames(this, permissions), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
		}
	}

}
