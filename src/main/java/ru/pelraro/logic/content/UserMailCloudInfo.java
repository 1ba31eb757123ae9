/*
 * Carries an account's mail cloud state: login, account type, the blocked, exists, frozen and
 * over-quota flags, and byte counters. Instances come only through newBuilder, whose setters fill
 * a Builder that build copies into final fields. Unset fields stay null, false or 0, and nothing
 * checks that used bytes fit within total bytes. The one mutable field, the refresh-failure flag,
 * is not part of the builder and is set afterwards.
 */
package ru.pelraro.logic.content;

import ru.pelraro.auth.AccountType;

public class UserMailCloudInfo {

    private final String login;
    private final AccountType accountType;
    private final boolean blocked;
    private final boolean exists;
    private final boolean frozen;
    private final long totalBytes;
    private final long usedBytes;
    private final long usedMailBytes;
    private final boolean overQuota;
    /**
     * Not final and not in the Builder: it starts as false and changes only through
     * setLastInfoRefreshFailed.
     */
    private boolean lastInfoRefreshFailed;

    public static class Builder {
        private String login;
        private AccountType accountType;
        private boolean blocked;
        private boolean exists;
        private boolean frozen;
        private long totalBytes;
        private long usedBytes;
        private long usedMailBytes;
        private boolean overQuota;

        /**
         * Private so that builders come only from newBuilder.
         */
        private Builder() {
        }

        public UserMailCloudInfo build() {
            return new UserMailCloudInfo(this);
        }

        public Builder withAccountType(AccountType accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder withBlocked(boolean isBlocked) {
            this.blocked = isBlocked;
            return this;
        }

        public Builder withExists(boolean isExists) {
            this.exists = isExists;
            return this;
        }

        public Builder withFrozen(boolean isFrozen) {
            this.frozen = isFrozen;
            return this;
        }

        public Builder withLogin(String login) {
            this.login = login;
            return this;
        }

        public Builder withOverQuota(boolean isOverQuota) {
            this.overQuota = isOverQuota;
            return this;
        }

        public Builder withTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        public Builder withUsedBytes(long usedBytes) {
            this.usedBytes = usedBytes;
            return this;
        }
        public Builder withUsedMailBytes(long usedMailBytes) {
            this.usedMailBytes = usedMailBytes;
            return this;
        }
    }

    public static UserMailCloudInfo.Builder newBuilder() {
        return new UserMailCloudInfo.Builder();
    }

    /**
     * Copies every builder field into this instance, so later changes to the builder do not affect
     * it, and one builder can produce several independent instances.
     */
    private UserMailCloudInfo(UserMailCloudInfo.Builder builder) {
        login = builder.login;
        accountType = builder.accountType;
        blocked = builder.blocked;
        exists = builder.exists;
        frozen = builder.frozen;
        totalBytes = builder.totalBytes;
        usedBytes = builder.usedBytes;
        usedMailBytes = builder.usedMailBytes;
        overQuota = builder.overQuota;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getLogin() {
        return login;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }

    public long getUsedMailBytes() {
        return usedMailBytes;
    }

    /**
     * True for any account type other than REGULAR and UNKNOWN, including when no account type was
     * set and the field is null.
     */
    public boolean isCloudAccount() {
        return accountType != AccountType.REGULAR && accountType != AccountType.UNKNOWN;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isExists() {
        return exists;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isLastInfoRefreshFailed() {
        return lastInfoRefreshFailed;
    }

    public boolean isOverQuota() {
        return overQuota;
    }

    public void setLastInfoRefreshFailed(boolean lastInfoRefreshFailed) {
        this.lastInfoRefreshFailed = lastInfoRefreshFailed;
    }

    /**
     * Lists all ten fields, including the refresh-failure flag that the builder does not set.
     */
    @Override
    public String toString() {
        return "UserMailCloudInfo{" +
                "mLogin='" + login + '\'' +
                ", mAccountType=" + accountType +
                ", mIsBlocked=" + blocked +
                ", mIsExists=" + exists +
                ", mIsFrozen=" + frozen +
                ", mTotalBytes=" + totalBytes +
                ", mUsedBytes=" + usedBytes +
                ", mUsedMailBytes=" + usedMailBytes +
                ", mIsOverQuota=" + overQuota +
                ", mIsLastInfoRefreshFailed=" + lastInfoRefreshFailed +
                '}';
    }
}
