/*
 * Holds a snapshot of twelve notification-related values, all final and set in a single
 * constructor call. sendAnalytics passes all twelve to the app's analytics in one call. equals and
 * hashCode cover every field, so a caller can compare a new snapshot with the previous one and
 * report only when they differ.
 */
package ru.pelraro.logic.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * A snapshot of everything that decides whether notifications reach the user: the app's and the
 * system's switches, sound and volume, importance, the push filters in use. Two snapshots are
 * equal when every value is, so a change can be told and reported once.
 */
public class NotificationsSettingsState {

    private final boolean appSettingsEnabled;
    private final boolean systemNotificationsEnabled;
    private final boolean notificationsActive;
    private final boolean firstLaunch;
    private final boolean mediaVolumeAudible;
    /**
     * soundState is the only field that is not a boolean and may be null, which equals and
     * hashCode handle through Objects.
     */
    private final String soundState;
    private final boolean importanceHigh;
    private final boolean senderFilter;
    private final boolean folderFilter;
    private final boolean socialFilter;
    private final boolean serviceFilter;
    private final boolean pushEnabled;

    /**
     * Eleven of the twelve parameters are booleans in a fixed order, so callers must pass them in
     * exactly this order; swapped values still compile.
     */
    public NotificationsSettingsState(boolean appSettingsEnabled, boolean systemNotificationsEnabled,
                                      boolean notificationsActive, boolean firstLaunch, boolean mediaVolumeAudible,
                                      String soundState, boolean importanceHigh, boolean senderFilter,
                                      boolean folderFilter, boolean socialFilter, boolean serviceFilter,
                                      boolean pushEnabled) {
        this.appSettingsEnabled = appSettingsEnabled;
        this.systemNotificationsEnabled = systemNotificationsEnabled;
        this.notificationsActive = notificationsActive;
        this.firstLaunch = firstLaunch;
        this.mediaVolumeAudible = mediaVolumeAudible;
        this.soundState = soundState;
        this.importanceHigh = importanceHigh;
        this.senderFilter = senderFilter;
        this.folderFilter = folderFilter;
        this.socialFilter = socialFilter;
        this.serviceFilter = serviceFilter;
        this.pushEnabled = pushEnabled;
    }

    /**
     * Only the system switch has a getter; the other values leave the object only through
     * sendAnalytics.
     */
    public boolean isSystemNotificationsEnabled() {
        return systemNotificationsEnabled;
    }

    /**
     * Sends the snapshot as one analytics event.
     */
    public void sendAnalytics(@NonNull Context context) {
        // The arguments go in the same order the constructor takes them.
        MailAppDependencies.analytics(context).sendNotificationsSettingsState(appSettingsEnabled,
                systemNotificationsEnabled, notificationsActive, firstLaunch, mediaVolumeAudible, soundState,
                importanceHigh, senderFilter, folderFilter, socialFilter, serviceFilter, pushEnabled);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain snapshot.
        if (o == null || getClass() != o.getClass()) return false;
        NotificationsSettingsState that = (NotificationsSettingsState) o;
        // Booleans are compared by value and soundState through Objects.equals, so two null sound
        // states count as equal. For example, snapshots that differ only in pushEnabled are
        // unequal, so the change gets reported.
        return appSettingsEnabled == that.appSettingsEnabled
                && systemNotificationsEnabled == that.systemNotificationsEnabled
                && notificationsActive == that.notificationsActive
                && firstLaunch == that.firstLaunch
                && mediaVolumeAudible == that.mediaVolumeAudible
                && Objects.equals(soundState, that.soundState)
                && importanceHigh == that.importanceHigh
                && senderFilter == that.senderFilter
                && folderFilter == that.folderFilter
                && socialFilter == that.socialFilter
                && serviceFilter == that.serviceFilter
                && pushEnabled == that.pushEnabled;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal snapshots always have equal
        // hashes.
        return Objects.hash(appSettingsEnabled, systemNotificationsEnabled, notificationsActive, firstLaunch,
                mediaVolumeAudible, soundState, importanceHigh, senderFilter, folderFilter, socialFilter,
                serviceFilter, pushEnabled);
    }
}
