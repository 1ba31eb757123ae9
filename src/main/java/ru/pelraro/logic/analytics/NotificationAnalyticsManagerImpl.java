/*
 * Gathers the state of notification settings (the app switch, system permission and channels,
 * volume, sound, importance and push filters) and of portal app notifications, and sends it to
 * analytics only when it differs from the last snapshot sent. updateNotificationsState is the
 * entry point. It first sends an enable or disable event if system notifications flipped since the
 * previous snapshot. It then builds a new settings snapshot and sends it if it changed, and
 * finally refreshes the portal app states the same way. The last-sent snapshots live in fields of
 * this instance, so change detection lasts only as long as the instance does. The filter checks
 * run database commands through the given executor selector and wait for each result with
 * getOrThrow.
 */
package ru.pelraro.logic.analytics;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetAllSenderFiltersDbCmd;
import ru.pelraro.data.cmd.database.GetFilterByTypeCommand;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.app.adapter.notifications.tags.Tag;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.push.PusherApplicationType;
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl;
import ru.pelraro.util.push.apps.PusherApplication;
import ru.pelraro.util.push.apps.state.State;
import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl;

@LogConfig(logLevel = Level.D, logTag = "MailNotificationsManagerImpl")
public class NotificationAnalyticsManagerImpl implements NotificationAnalyticsManager {

    private final Context context;
    /**
     * The system notification service is fetched once. On Android O and later it is used for the
     * channel and channel-group queries.
     */
    private final NotificationManager notificationManager;
    private final Log log = Log.getLog(NotificationAnalyticsManagerImpl.class);
    /**
     * The last settings snapshot that was sent. It is null until the first
     * updateNotificationsState call, and each new snapshot is compared against it.
     */
    private NotificationsSettingsState notificationsSettingsState;
    /**
     * The last set of portal app states that was sent. It stays unchanged, and so stays null at
     * first, while no portal app supports notification settings, because updatePortalAppsState
     * returns early in that case.
     */
    @Nullable
    private PortalAppsNotificationsState portalAppsState;
    /**
     * Set from outside through setFirstUsage. When true, isFirstLaunch reports true whatever the
     * stored preference says.
     */
    private boolean firstUsage = false;

    public NotificationAnalyticsManagerImpl(Context context) {
        this.context = context;
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void updatePortalAppsState() {
        Set<String> enabledPortalAppIds = getPortalEnabledAppIds();
        // With no supported portal apps, nothing is sent and the previous portal snapshot is kept.
        if (enabledPortalAppIds.isEmpty()) {
            return;
        }

        // The pusher state and the converter are created once and reused for every app id, rather
        // than rebuilt for each app.
        State notificationsState = getCurrentState();
        Set<PortalAppsNotificationsState.AppState> statesSet = new HashSet<>();
        AppAdapterPusherApplicationConverter converter = createPusherConverter();
        for (String appId : enabledPortalAppIds) {
            statesSet.add(buildAppState(appId, notificationsState, converter));
        }

        PortalAppsNotificationsState newState = new PortalAppsNotificationsState(statesSet);
        // Events are sent only when the whole set of per-app states differs from the last one. A
        // change in any one app resends the states of all apps.
        if (!newState.equals(portalAppsState)) {
            portalAppsState = newState;
            sendPortalAppsStateEvents(newState);
        }
    }

    private void trackSystemNotificationsChange() {
         // This compares against the previous snapshot, so it must run before
         // updateNotificationsState replaces notificationsSettingsState. It sends no event on the
         // first call, because there is nothing to compare to yet. Both events carry the
         // first-launch flag.
         boolean enableState = isSystemNotificationsEnabled();
         if (notificationsSettingsState != null
                 && enableState != notificationsSettingsState.isSystemNotificationsEnabled()) {
             if (enableState) {
                MailAppDependencies.analytics(getContext()).sendSystemNotificationsEnableEvent(isFirstLaunch());
             } else {
                 MailAppDependencies.analytics(getContext()).sendSystemNotificationsDisableEvent(isFirstLaunch());
             }
         }
    }

    @NonNull
    private AppAdapterPusherApplicationConverter createPusherConverter() {
        return new AppAdapterPusherApplicationConverterImpl(getContext());
    }

    @Nullable
    private PusherApplication findPusherApplication(@NonNull String appId, @NonNull State state, @NonNull AppAdapterPusherApplicationConverter converter) {
        // Returns null when the app id has no matching pusher type. getEnabledTags then reports an
        // empty tag set for that app.
        PusherApplicationType type = converter.convertFromAppId(appId);
        if (type == null) {
            return null;
        }

        // Apps with enabled notifications are searched before those with disabled ones, and the
        // first app of the matching type wins.
        Iterable<PusherApplication> activeApps = state.getAppsWithEnabledNotifications();
        for (PusherApplication pusherApplication : activeApps) {
            if (pusherApplication.getType() == type) {
                return pusherApplication;
            }
        }

        Iterable<PusherApplication> inactiveApps = state.getAppsWithDisabledNotifications();
        for (PusherApplication pusherApplication : inactiveApps) {
            if (pusherApplication.getType() == type) {
                return pusherApplication;
            }
        }

        return null;
    }

    @NonNull
    private PortalAppsNotificationsState.AppState.Availability getAvailability(@NonNull String applicationId) {
        // The checks run in a fixed order and the first one that holds decides the result. For
        // example, an app disabled both locally and in the system reports DISABLED_LOCALLY. If no
        // check holds, the app is DISABLED_EVERYWHERE.
        PortalNotificationsSettings settings = Portal.Notifications.getSettings();
        if (settings.isNotificationsEnabled(applicationId)) {
            return PortalAppsNotificationsState.AppState.Availability.ENABLED;
        }

        if (settings.isDisabledLocally(applicationId)) {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_LOCALLY;
        }

        if (settings.isDisabledInSystem(applicationId)) {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_IN_SYSTEM;
        }

        return PortalAppsNotificationsState.AppState.Availability.DISABLED_EVERYWHERE;
    }

    @Keep
    private Context getContext() {
        return context;
    }

    @NonNull
    private State getCurrentState() {
        return new CurrentStateProviderImpl(getContext()).getCurrentState();
    }

    @NonNull
    private Set<Tag> getEnabledTags(@NonNull String appId, @NonNull State state, @NonNull AppAdapterPusherApplicationConverter converter) {
        PusherApplication application = findPusherApplication(appId, state, converter);
        if (application == null) {
            return Collections.emptySet();
        }
        return application.getEnabledTags();
    }

    private boolean hasEnabledFilterOfType(PushFilter.Type type, ExecutorSelector executorSelector) {
        // Loads the push filter settings. The result is false on an unsuccessful response, on an
        // item that is not a FilterAccessor, or when execution is interrupted or fails.
        Command command = new LoadFiltersDbCommand(context);
        try {
            AsyncDbHandler.CommonResponse response =
                    (AsyncDbHandler.CommonResponse) command.execute(executorSelector).getOrThrow();
            if (response.isSuccess()) {
                Object object = response.getItem();
                if (object instanceof FilterAccessor) {
                    FilterAccessor filterAccessor = (FilterAccessor) object;
                    // Both the global filter switch and the group filter of the given type must be
                    // on. For example, global on with group off gives false.
                    return filterAccessor.isEnabled() && filterAccessor.getGroupFilter(type).getState();
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    @NonNull
    private Set<String> getPortalEnabledAppIds() {
        // Only ids of portal apps whose notification settings are supported are kept, so other
        // apps are never reported.
        Set<String> allAppIds = PortalKit.getInstance().getApps().keySet();
        Set<String> ids = new HashSet<>();

        PortalNotificationsSettings settings = Portal.Notifications.getSettings();
        for (String id : allAppIds) {
            if (settings.isSupported(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    @NonNull
    private PortalAppsNotificationsState.AppState buildAppState(@NonNull String appId, @NonNull State pusherAppsState,
                                                                @NonNull AppAdapterPusherApplicationConverter converter) {
        PortalAppsNotificationsState.AppState.Availability availability = getAvailability(appId);
        Set<Tag> tags = getEnabledTags(appId, pusherAppsState, converter);
        return new PortalAppsNotificationsState.AppState(appId, availability, tags);
    }

    @NonNull
    private String joinTagIds(@NonNull Set<Tag> tags) {
        // An empty tag set becomes the empty string.
        if (tags.isEmpty()) {
            return "";
        }

        // The counter puts a comma before every tag except the first, with no spaces. Tags with
        // pusher ids "a" and "b" give "a,b", in the set's iteration order.
        int counter = 0;
        StringBuilder joined = new StringBuilder();
        for (Tag tag : tags) {
            if (counter++ > 0) {
                joined.append(',');
            }
            joined.append(tag.getIdForPusher());
        }

        return joined.toString();
    }

    private boolean isAppSettingsEnabled() {
        return BaseSettingsActivity.isNotificationsEnabled(context);
    }

    /**
     * Notifications count as active only when both the in-app setting and the system-level state
     * are on.
     */
    private boolean isNotificationsActive() {
        return isAppSettingsEnabled() && isSystemNotificationsEnabled();
    }

    /**
     * A two-stage check. The FOLDER group filter must be on, and then at least one stored FOLDER
     * filter entity must have its state on. A null item list or a failed command gives false.
     */
    private boolean hasEnabledFolderFilter(ExecutorSelector executorSelector) {
        PushFilter.Type filterType = PushFilter.Type.FOLDER;
        boolean canHasMuted = hasEnabledFilterOfType(filterType, executorSelector);
        if (canHasMuted) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command =
                    new GetFilterByTypeCommand(context, filterType);
            try {
                List<PushFilterEntity> pushFilters = command.execute(executorSelector).getOrThrow().getItems();
                if (pushFilters != null) {
                    for (PushFilterEntity pushFilterEntity : pushFilters) {
                        if (pushFilterEntity.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get folder filter settings", e);
            }
        }
        return false;
    }

    /**
     * The same two-stage check as for folders, applied to the SERVICE filter type.
     */
    private boolean hasEnabledServiceFilter(ExecutorSelector executorSelector) {
        PushFilter.Type filterType = PushFilter.Type.SERVICE;
        boolean canHasMuted = hasEnabledFilterOfType(filterType, executorSelector);
        if (canHasMuted) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command =
                    new GetFilterByTypeCommand(context, filterType);
            try {
                List<PushFilterEntity> pushFilters = command.execute(executorSelector).getOrThrow().getItems();
                if (pushFilters != null) {
                    for (PushFilterEntity filter : pushFilters) {
                        if (filter.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get new letters filter settings", e);
            }
        }
        return false;
    }

    /**
     * Sender filters are gated by the remote configuration flag, not by a group filter. Any stored
     * sender filter counts, and its state is not checked.
     */
    private boolean hasEnabledSenderFilter(ExecutorSelector executorSelector) {
        ConfigurationRepository repository = ConfigurationRepository.getRepository(context);
        if (!repository.getConfiguration().isSenderFiltersEnabled()) {
            return false;
        }
        Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> command =
                new GetAllSenderFiltersDbCmd(context);
        try {
            AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> response = command.execute(executorSelector)
                    .getOrThrow();
            List<LocalNotificationFilter> filters = response.getItems();
            if (filters != null && filters.size() > 0) {
                return true;
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    /**
     * The same two-stage check as for folders, applied to the SOCIAL filter type.
     */
    private boolean hasEnabledSocialFilter(ExecutorSelector executorSelector) {
        PushFilter.Type filterType = PushFilter.Type.SOCIAL;
        boolean canHasMuted = hasEnabledFilterOfType(filterType, executorSelector);
        if (canHasMuted) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command =
                    new GetFilterByTypeCommand(context, filterType);
            try {
                List<PushFilterEntity> socialFilters = command.execute(executorSelector).getOrThrow().getItems();
                if (socialFilters != null) {
                    for (PushFilterEntity filter : socialFilters) {
                        if (filter.getState()) {
                            return true;
                        }
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get social filter settings", e);
            }
        }
        return false;
    }

    private boolean isPushEnabled() {
        // Defaults to true when the preference has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("mail_app_push", true);
    }

    private boolean isMediaVolumeAudible() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reads the volume of the notification stream. Any level above zero counts as audible.
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        return streamVolume > 0;
    }

    private boolean isNotificationImportanceHigh() {
        // On Android O and later, the result is true if any channel in the new-message group has
        // at least default importance. Below O, the app-wide importance must equal DEFAULT or
        // UNSPECIFIED exactly, so IMPORTANCE_HIGH gives false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if ("new_message_channel_group_id".equals(channel.getGroup()) && channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT) {
                    return true;
                }
            }
            return false;
        } else {
            int oldNotificationImportance = NotificationManagerCompat.from(context).getImportance();
            return oldNotificationImportance == NotificationManager.IMPORTANCE_DEFAULT ||
                    oldNotificationImportance == NotificationManager.IMPORTANCE_UNSPECIFIED;
        }
    }

    private String getSoundState() {
        // On O and later, sound is configured per channel, so the fixed marker "post-o" is
        // reported. Below O, the result is "false" when the chosen sound's summary equals the
        // localized "no sound" string, and "true" otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return "post-o";
        } else {
            NotificationSound sound = new NotificationSound();
            if (sound.getSound(context).getSummary(context).equals(context.getResources().getString(R.string.sound_no))) {
                return String.valueOf(false);
            } else {
                return String.valueOf(true);
            }
        }
    }

    private boolean isSystemNotificationsEnabled() {
        // If the app is blocked as a whole, notifications are off on every version. Below O, only
        // this switch counts.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel groups can report being blocked only from Android P, so the group check is
            // limited to P and later. A blocked new-message group means notifications are off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<NotificationChannelGroup> groups = notificationManager.getNotificationChannelGroups();
                for (NotificationChannelGroup group : groups) {
                    if ("new_message_channel_group_id".equals(group.getId()) && group.isBlocked()) {
                        return false;
                    }
                }
            }

            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if ("new_message_channel_group_id".equals(channel.getGroup())) {
                    // On O and later, any new-message channel switched to IMPORTANCE_NONE makes
                    // the whole result false, even if other channels in the group stay on.
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private void sendPortalAppsStateEvents(@NonNull PortalAppsNotificationsState state) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        // Sends one analytics event per portal app. Each event carries the app id, the
        // availability's analytics name and the comma-joined tag ids.
        for (PortalAppsNotificationsState.AppState appState : state.getAppStates()) {
            String app = appState.getAppId();
            String status = appState.getAvailability().getAnalyticsName();
            String tagIds = joinTagIds(appState.getTags());
            analytics.sendPortalAppNotificationsState(app, status, tagIds);
        }
    }

    @Override
    public void onAppNotificationsEnabled() {
        MailAppDependencies.analytics(getContext()).sendAppNotificationsEnableEvent(isFirstLaunch());
    }

    @Override
    public void setFirstUsage(boolean firstUsage) {
        // The flag stays set: once true, isFirstLaunch reports true until this is called with
        // false.
        this.firstUsage = firstUsage;
    }

    @Override
    public void updateNotificationsState(ExecutorSelector executorSelector) {
        // This must run before the snapshot is replaced, because it compares against the previous
        // one.
        trackSystemNotificationsChange();
        // Every value is read fresh on each call. System notification state is queried several
        // times: once in trackSystemNotificationsChange, once directly and once through
        // isNotificationsActive. The four filter checks each run database commands through
        // executorSelector.
        NotificationsSettingsState newState = new NotificationsSettingsState(
                isAppSettingsEnabled(),
                isSystemNotificationsEnabled(),
                isNotificationsActive(),
                isFirstLaunch(),
                isMediaVolumeAudible(),
                getSoundState(),
                isNotificationImportanceHigh(),
                hasEnabledSenderFilter(executorSelector),
                hasEnabledFolderFilter(executorSelector),
                hasEnabledSocialFilter(executorSelector),
                hasEnabledServiceFilter(executorSelector),
                isPushEnabled());

        // The snapshot is replaced before sending, so an identical state on the next call sends
        // nothing.
        if (!newState.equals(notificationsSettingsState)) {
            notificationsSettingsState = newState;
            newState.sendAnalytics(context);
        }

        // Portal app states are refreshed on every call, whether or not the settings snapshot
        // changed.
        updatePortalAppsState();
    }

    @Override
    public void onAppNotificationsDisabled() {
        MailAppDependencies.analytics(getContext()).sendAppNotificationsDisableEvent(isFirstLaunch());
    }

    public boolean isFirstLaunch() {
        // The preference defaults to true when it is absent, so this reports a first launch until
        // "app_first_launch" is stored as false, and always when firstUsage is set.
        return firstUsage || (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("app_first_launch", true));
    }
}
