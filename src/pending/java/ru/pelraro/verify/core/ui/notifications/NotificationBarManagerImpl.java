/*
 * Posts NotificationBase objects to the Android notification bar and keeps the latest one for each
 * tag in memory. Later cancels and timers use that stored entry to tell whether a notification is
 * still current. show stores the notification, then showNotification registers channels on Android
 * O and later, builds the platform Notification, adjusts its sound and vibration, and posts it
 * under its tag and the ordinal of its NotificationId. A failed post removes the stored entry and
 * publishes a blocked message on the message bus. Ongoing notifications with a timeout are posted
 * again through the API dispatcher once the delay passes, unless they were cancelled or replaced.
 */
package ru.pelraro.verify.core.ui.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.inject.Inject;

import ru.pelraro.verify.core.api.ApiManager;
import ru.pelraro.verify.core.utils.FileLog;
import ru.pelraro.verify.core.utils.NotificationUtils;
import ru.pelraro.verify.core.utils.Utils;
import ru.pelraro.verify.core.utils.components.BusMessageType;
import ru.pelraro.verify.core.utils.components.MessageBus;
import ru.pelraro.verify.core.utils.components.MessageBusUtils;

public final class NotificationBarManagerImpl implements NotificationBarManager {

    private final Context context;
    private final NotificationManager notificationManager;
    private final MessageBus messageBus;
    private final ApiManager apiManager;
    private final NotificationChannelSettings channelSettings;
    /**
     * Latest notification shown for each tag; a second show with the same tag replaces the entry,
     * and isNotificationCurrent compares against it by identity.
     */
    private final HashMap<String, NotificationBase> notifications = new HashMap<String, NotificationBase>();
    /**
     * Maps a group tag to the notification tags registered through showInGroup; cancelGroup reads
     * it without removing anything, so repeating cancelGroup for the same group cancels the same
     * tags again.
     */
    private final HashMap<String, HashSet<String>> groupedTags = new HashMap<String, HashSet<String>>();

    //package
    @Inject
    NotificationBarManagerImpl(@NonNull Context context, @NonNull MessageBus messageBus,
                               @NonNull ApiManager apiManager,
                               @NonNull NotificationChannelSettings channelSettings) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.messageBus = messageBus;
        this.apiManager = apiManager;
        this.channelSettings = channelSettings;
    }

    private void showNotification(@NonNull final NotificationBase notification) {
        // Channels only exist from Android O; earlier versions go straight to building the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Capacity 3 covers the high channel, the low channel and the optional content
            // channel.
            final ArrayList<NotificationChannel> channels = new ArrayList<NotificationChannel>(3);
            final NotificationChannel highChannel = new NotificationChannel(
                    context.getString(channelSettings.getHighNotificationIdRes()),
                    context.getString(channelSettings.getHighNotificationNameRes()),
                    NotificationManager.IMPORTANCE_HIGH);
            highChannel.setDescription(context.getString(channelSettings.getHighNotificationDescriptionRes()));
            // When Utils.t returns null, the light color falls back to -1.
            final Integer ledColor = Utils.t(context, null, channelSettings.getLedColorRes());
            highChannel.setLightColor(ledColor != null ? ledColor.intValue() : -1);
            highChannel.enableLights(true);
            highChannel.enableVibration(true);
            // In a vibration pattern the first value is a delay, so {500, 500} waits 500 ms and
            // then vibrates for 500 ms.
            highChannel.setVibrationPattern(new long[] { 500, 500 });
            channels.add(highChannel);
            channels.add(channelSettings.getLowNotificationChannel(context));
            final NotificationChannel contentChannel = notification.getChannel();
            if (contentChannel != null) {
                channels.add(contentChannel);
            }
            // The group is created before the channels, so a content channel that belongs to it is
            // attached to a group that already exists.
            final NotificationChannelGroup notificationGroup = notification.getGroup();
            if (notificationGroup != null) {
                notificationManager.createNotificationChannelGroup(notificationGroup);
            }
            // Channels are created on every show; creating a channel again with an existing id
            // does not reset settings the user has changed for it.
            notificationManager.createNotificationChannels(channels);
        }
        final Notification realNotification = notification.getBuilder().build();
        // The defaults and vibrate fields set below only take effect on devices before Android O;
        // from O onward the channel's settings decide sound and vibration.
        if (notification.isSilent()) {
            // Silent clears both default bits, whatever hasVibration or hasSound return.
            realNotification.defaults &= ~Notification.DEFAULT_VIBRATE;
            realNotification.defaults &= ~Notification.DEFAULT_SOUND;
        } else {
            if (notification.hasVibration()) {
                // An explicit pattern replaces the default vibration; without vibration, the
                // DEFAULT_VIBRATE bit is cleared instead.
                realNotification.vibrate = new long[] { 500, 500 };
            } else {
                realNotification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }
            if (!notification.hasSound()) {
                realNotification.defaults &= ~Notification.DEFAULT_SOUND;
            }
        }
        // Cancelling first removes the posted entry with the same tag and id, so the new one is
        // posted afresh instead of updating that entry in place.
        if (notification.shouldReplacePrevious()) {
            cancelNotification(notification.getId(), notification.getTag());
        }
        // The post happens before the check below, so it is attempted even when
        // NotificationUtils.a later returns false.
        final boolean safeNotification = notifySafely(notification.getTag(), notification.getId(), realNotification);
        // onShown runs only when NotificationUtils.a returns true for the channel id and the post
        // raised no SecurityException. Otherwise the tag is dropped from notifications, so the
        // ongoing timer treats it as no longer current, and the bus is sent a message carrying the
        // tag.
        if (NotificationUtils.a(context, notification.getChannelId()) && safeNotification) {
            notification.onShown();
        } else {
            FileLog.h("NotificationBarManager", "Failed to show notification %s", notification.getTag());
            notifications.remove(notification.getTag());
            messageBus.a(MessageBusUtils.d(BusMessageType.NOTIFICATION_BAR_MANAGER_BLOCKED_BY_USER, notification.getTag()));
        }
    }

    /**
     * True only when the manager still stores this exact object for its tag; a different object
     * with the same tag counts as substituted. Example: show(A) then show(B), both tagged "x",
     * leaves B stored, so A's pending timeout finds A stale.
     */
    static boolean isNotificationCurrent(NotificationBarManagerImpl manager, NotificationBase notification) {
        final NotificationBase stored = manager.notifications.get(notification.getTag());
        boolean isValid = true;
        if (stored != notification) {
            FileLog.d("NotificationBarManager", "%s has been already removed or substituted by another notification", notification.getTag());
            isValid = false;
        }
        return isValid;
    }

    private void cancelNotification(NotificationId id, @NonNull String tag) {
        try {
            // The enum ordinal is the numeric id passed to the system, so reordering the
            // NotificationId constants changes the ids used by posts and cancels.
            FileLog.d("NotificationBarManager", "cancel tag %s id %d", tag, id.ordinal());
            notificationManager.cancel(tag, id.ordinal());
        } catch (NullPointerException | SecurityException err) {
            FileLog.g("NotificationBarManager", "cancel", err);
        }
    }

    private boolean notifySafely(@NonNull final String tag, NotificationId id, @NonNull final Notification notification) {
        final int notificationId = id.ordinal();
        boolean success = true;
        try {
            FileLog.d("NotificationBarManager", "safeNotify tag %s id %d", tag, notificationId);
            notificationManager.notify(tag, notificationId, notification);
        } catch (SecurityException e) {
            FileLog.g("NotificationBarManager", "safeNotify error", e);
            success = false;
        }
        return success;
    }

    @Override
    public void cancelAll() {
        // Only the tag map is cleared; groupedTags keeps its entries, so a later cancelGroup still
        // cancels the recorded tags.
        notifications.clear();
        try {
            FileLog.b("NotificationBarManager", "cancel all");
            notificationManager.cancelAll();
        } catch (NullPointerException | SecurityException err) {
            FileLog.g("NotificationBarManager", "cancel all", err);
        }
    }

    @Override
    public void show(@NonNull final NotificationBase notification) {
        FileLog.m("NotificationBarManager", "show notification %s", notification.getTag());
        // Stored before posting, so a failed post can remove the entry and the ongoing timer can
        // compare against it.
        notifications.put(notification.getTag(), notification);
        showNotification(notification);
        if (notification.isOngoing()) {
            final Long timeout = notification.getOngoingTimeout();
            // An ongoing notification without a timeout gets no timer and stays as posted.
            if (timeout == null) {
                return;
            }
            FileLog.m("NotificationBarManager", "notification %s ongoing timeout %d", notification.getTag(), timeout);
            messageBus.a(MessageBusUtils.b(BusMessageType.NOTIFICATION_BAR_MANAGER_ONGOING_NOTIFICATION_SHOWN,
                    notification.getTag(), timeout));
            // timeout.longValue() is the delay. When it elapses, the same object goes through
            // showNotification again, which rebuilds it from getBuilder(), so any changes to its
            // state in the meantime, such as isSilent or isOngoing, are applied.
            apiManager.getDispatcher().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the notification was cancelled or replaced meanwhile, it is not shown
                    // again, and its entry is removed from the bar unless a newer notification
                    // with the same tag and id now occupies it.
                    if (!isNotificationCurrent(NotificationBarManagerImpl.this, notification)) {
                        final NotificationBase current = notifications.get(notification.getTag());
                        // A newer notification with the same tag and id occupies the same bar
                        // entry, so cancelling here would remove it; with no stored entry or a
                        // different id, the stale entry is cleared. Example: A is posted as
                        // CONTENT, then B with the same tag as SMS_CODE; the ids differ, so the
                        // CONTENT entry for the tag is cancelled.
                        if (current == null || current.getId() != notification.getId()) {
                            notificationManager.cancel(notification.getTag(), notification.getId().ordinal());
                        }
                        return;
                    }
                    showNotification(notification);
                    FileLog.m("NotificationBarManager", "ongoing timeout for %s expired, silent = %s, ongoing = %s",
                            notification.getTag(), notification.isSilent(), notification.isOngoing());
                }
            }, timeout.longValue());
        }
    }

    @Override
    public void cancel(@NonNull String tag) {
        // The tag alone does not record which id it was posted under, so both the CONTENT and the
        // SMS_CODE entries are cancelled.
        notifications.remove(tag);
        cancelNotification(NotificationId.CONTENT, tag);
        cancelNotification(NotificationId.SMS_CODE, tag);
    }

    @Override
    public void cancelGroup(@NonNull String groupTag) {
        if (!groupedTags.containsKey(groupTag)) {
            return;
        }
        final HashSet<String> tags = groupedTags.get(groupTag);
        if (tags == null) {
            return;
        }
        // cancel only changes notifications and never groupedTags, so iterating this set while
        // cancelling is not disturbed.
        for (final String tag: tags) {
            cancel(tag);
        }
    }

    @Override
    public void showInGroup(@NonNull final NotificationBase notification, @NonNull String groupTag) {
        // The set is created on first use and the tag is recorded before show runs; adding a tag
        // already in the set changes nothing.
        if (!groupedTags.containsKey(groupTag)) {
            groupedTags.put(groupTag, new HashSet<String>());
        }
        groupedTags.get(groupTag).add(notification.getTag());
        show(notification);
    }
}
