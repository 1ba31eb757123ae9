/*
 * The builder is the only way to make an instance. It takes the account id up front, and the
 * optional selectors are set by chained calls. build copies the builder's current values into an
 * immutable holder, and the getters return them as they were set.
 */
package ru.pelraro.util.push;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Which notifications of an account to clear: of some mails, of a thread, of a folder, or all of
 * them; and whether the remaining notifications are shown again afterwards.
 */
public final class ClearNotificationParams {

    private final String profileId;
    /**
     * Null when setMessageIds was never called. The list is kept as the caller passed it, so
     * changes the caller makes to that list are seen here.
     */
    @Nullable
    private final List<String> messageIds;
    @Nullable
    private final String threadId;
    @Nullable
    private final Long folderId;
    /**
     * True unless the builder turned it off.
     */
    private final boolean updateNotifications;

    private ClearNotificationParams(Builder builder) {
        profileId = builder.profileId;
        messageIds = builder.messageIds;
        threadId = builder.threadId;
        folderId = builder.folderId;
        updateNotifications = builder.updateNotifications;
    }

    public String getProfileId() {
        return profileId;
    }

    @Nullable
    public List<String> getMessageIds() {
        return messageIds;
    }

    @Nullable
    public String getThreadId() {
        return threadId;
    }

    @Nullable
    public Long getFolderId() {
        return folderId;
    }

    public boolean shouldUpdateNotifications() {
        return updateNotifications;
    }

    public static final class Builder {
        /**
         * Required: it is the only builder field set in the constructor.
         */
        private final String profileId;
        private List<String> messageIds;
        private String threadId;
        private Long folderId;
        /**
         * The remaining notifications are shown again by default, so callers only need to set this
         * to turn it off.
         */
        private boolean updateNotifications = true;

        public Builder(String profileId) {
            this.profileId = profileId;
        }

        public Builder setMessageIds(List<String> messageIds) {
            this.messageIds = messageIds;
            return this;
        }

        public Builder setThreadId(String threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setFolderId(Long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setUpdateNotifications(boolean updateNotifications) {
            this.updateNotifications = updateNotifications;
            return this;
        }

        /**
         * The builder stays usable after this call. Another build gives a new instance with
         * whatever values have been set by then.
         */
        public ClearNotificationParams build() {
            return new ClearNotificationParams(this);
        }
    }
}
