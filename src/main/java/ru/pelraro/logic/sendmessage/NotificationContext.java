/*
 * Holds the immutable values that notification builders read for one update: draft, auth, retry
 * and network-error flags, progress counts, an optional custom error text and an optional compat
 * builder to reuse. Instances are made from a NotificationContextBuilder, either directly or
 * through createDefault(). Fields that are never set keep the Java defaults of false, 0 and null.
 */
package ru.pelraro.logic.sendmessage;

import androidx.core.app.NotificationCompat;

public class NotificationContext {

    private final boolean isDraft;

    private final boolean isNoAuth;

    private final boolean isRetryable;

    private final boolean isNetworkError;

    private final int currentProgress;

    private final int maxProgress;

    /**
     * When this is non-null, the sending-type builder reuses it instead of creating a new one,
     * which keeps its existing actions.
     */
    private final NotificationCompat.Builder notificationBuilder;

    private final String notificationCustomError;

    NotificationContext(NotificationContextBuilder builder) {
        isDraft = builder.isDraft;
        isNoAuth = builder.isNoAuth;
        isRetryable = builder.isRetryable;
        isNetworkError = builder.isNetworkError;
        maxProgress = builder.maxProgress;
        currentProgress = builder.currentProgress;
        notificationCustomError = builder.notificationCustomError;
        notificationBuilder = builder.notificationBuilder;
    }

    public static NotificationContextBuilder builder() {
        return new NotificationContextBuilder();
    }

    /**
     * All flags are false, both progress values are 0, and the builder and error text are null, so
     * a sending notification built from this shows an indeterminate bar.
     */
    public static NotificationContext createDefault() {
        return NotificationContext.builder().build();
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public String getNotificationCustomError() {
        return notificationCustomError;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public boolean isRetryable() {
        return isRetryable;
    }

    public boolean isNetworkError() {
        return isNetworkError;
    }

    public boolean isNoAuth() {
        return isNoAuth;
    }

    /**
     * Each setter returns this so calls can be chained. Every build() call makes a new snapshot,
     * but all snapshots from one builder share the same compat builder reference.
     */
    public static class NotificationContextBuilder {

        private boolean isDraft;

        private boolean isNoAuth;

        private boolean isRetryable;

        private boolean isNetworkError;

        private int currentProgress;

        private int maxProgress;

        private NotificationCompat.Builder notificationBuilder;

        private String notificationCustomError;

        public NotificationContext build() {
            return new NotificationContext(this);
        }

        /**
         * The value is stored as given, so the caller must keep it between 0 and the max progress.
         */
        public NotificationContextBuilder setCurrentProgress(int progress) {
            this.currentProgress = progress;
            return this;
        }

        public NotificationContextBuilder setNotificationBuilder(NotificationCompat.Builder notificationBuilder) {
            this.notificationBuilder = notificationBuilder;
            return this;
        }

        public NotificationContextBuilder setDraft(boolean draft) {
            isDraft = draft;
            return this;
        }

        /**
         * This can only set the flag to true, and nothing on the builder clears it again.
         */
        public NotificationContextBuilder markRetryable() {
            isRetryable = true;
            return this;
        }

        public NotificationContextBuilder setNetworkError(boolean networkError) {
            isNetworkError = networkError;
            return this;
        }

        public NotificationContextBuilder setNoAuth(boolean noAuth) {
            isNoAuth = noAuth;
            return this;
        }

        public NotificationContextBuilder setMaxProgress(int maxProgress) {
            this.maxProgress = maxProgress;
            return this;
        }

        public NotificationContextBuilder setNotificationCustomError(String notificationCustomError) {
            this.notificationCustomError = notificationCustomError;
            return this;
        }
    }
}
