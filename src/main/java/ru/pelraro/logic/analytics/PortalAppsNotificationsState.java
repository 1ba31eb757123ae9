package ru.pelraro.logic.analytics;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.portal.app.adapter.notifications.tags.Tag;

/**
 * A snapshot of the notification settings of the portal's apps: one state for each app. Two
 * snapshots are equal when every app's state is, so a change can be told and reported once.
 */
public class PortalAppsNotificationsState {

    private final Set<AppState> appStates;

    public PortalAppsNotificationsState(@NonNull Set<AppState> appStates) {
        this.appStates = appStates;
    }

    @NonNull
    public Set<AppState> getAppStates() {
        return appStates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return appStates.equals(((PortalAppsNotificationsState) o).appStates);
    }

    @Override
    public int hashCode() {
        return appStates.hashCode();
    }

    /**
     * Whether an app's notifications reach the user, and the tags of those enabled.
     */
    public static class AppState {

        private final String appId;
        private final Availability availability;
        private final Set<Tag> tags;

        public AppState(@NonNull String appId, @NonNull Availability availability, @NonNull Set<Tag> tags) {
            this.appId = appId;
            this.availability = availability;
            this.tags = tags;
        }

        @NonNull
        public String getAppId() {
            return appId;
        }

        @NonNull
        public Availability getAvailability() {
            return availability;
        }

        @NonNull
        public Set<Tag> getTags() {
            return tags;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AppState that = (AppState) o;
            return appId.equals(that.appId) && availability == that.availability && tags.equals(that.tags);
        }

        @Override
        public int hashCode() {
            return Objects.hash(appId, availability, tags);
        }

        /**
         * Where the app's notifications are turned off: nowhere, in the app, in the system, or both.
         */
        public enum Availability {
            ENABLED,
            DISABLED_LOCALLY,
            DISABLED_IN_SYSTEM,
            DISABLED_EVERYWHERE;

            /**
             * The status sent to analytics: the constant's name in lower case.
             */
            @NonNull
            public String getAnalyticsName() {
                return name().toLowerCase(Locale.ROOT);
            }
        }
    }
}
