package ru.pelraro.verify.core.ui.notifications;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

/**
 * A notification the NotificationBarManager shows: its tag and id, how it is built and how it
 * behaves (sound, vibration, ongoing re-show). The manager builds it again on each show, so its
 * state may change between shows.
 */
public abstract class NotificationBase {

    @NonNull
    public abstract String getTag();

    @NonNull
    public abstract NotificationId getId();

    @NonNull
    public abstract NotificationCompat.Builder getBuilder();

    /**
     * The channel this notification is posted in.
     */
    @NonNull
    public abstract String getChannelId();

    /**
     * A channel of its own to create before showing, or null when it uses one of the manager's.
     */
    @Nullable
    public abstract NotificationChannel getChannel();

    @Nullable
    public abstract NotificationChannelGroup getGroup();

    public abstract boolean isSilent();

    public abstract boolean hasVibration();

    public abstract boolean hasSound();

    /**
     * Whether a notification already shown under the same tag and id is removed first, so the
     * system posts a fresh one instead of updating it.
     */
    public abstract boolean shouldReplacePrevious();

    public abstract boolean isOngoing();

    /**
     * Milliseconds after which an ongoing notification is shown again, or null for no re-show.
     */
    @Nullable
    public abstract Long getOngoingTimeout();

    /**
     * Called once the notification was posted and its channel is enabled.
     */
    public abstract void onShown();
}
