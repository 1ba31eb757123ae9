/*
 * Creates, renames and deletes Android notification channels and channel groups through the system
 * NotificationManager on API 26 and later. Shared channels (info, sending, caller info, videocall
 * ringing, Marusia) use fixed ids. Each account gets its own new-message channel and calendar
 * channel, whose ids are built from the account name and which belong to a shared group.
 * initNewMessageGroup and initCalendarGroup must register those groups before any per-account
 * channel is created, because Android rejects a channel whose group does not exist. Sound,
 * vibration and light settings for each channel are applied only when it is first created.
 */
package ru.pelraro.util.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.my.mail.R;

import java.util.Collection;

/**
 * Only NotificationChannelsCompat constructs this class, and only after it has checked that
 * SDK_INT is at least O.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelsApi26Impl implements NotificationChannels {

    /**
     * Per-account channels attach to these group ids through setGroup, so a group with the same id
     * must already be registered.
     */
    public static final String NEW_MESSAGE_GROUP_CHANNEL_ID = "new_message_channel_group_id";
    public static final String CALENDAR_GROUP_CHANNEL_ID = "calendar_group_channel_id";
    private static final String INFO_CHANNEL_ID = "information_channel_id";
    private static final String SENDING_CHANNEL_ID = "sending_channel_id";
    private static final String CALLER_INFO_CHANNEL_ID = "caller_info_channel_id";
    private static final String VIDEOCALL_RINGING_CHANNEL_ID = "videocall_ringing_channel_id";
    /**
     * These two are suffixes, not whole ids: the per-account id getters append them to the account
     * name.
     */
    private static final String NEW_MESSAGE_CHANNEL_ID = "new_message_channel_id";
    private static final String CALENDAR_CHANNEL_ID = "calendar_channel_id";

    private final Context mContext;
    /**
     * Fetched once in the constructor and used for every channel lookup, creation and deletion.
     */
    private final NotificationManager mNotificationManager;

    public NotificationChannelsApi26Impl(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Resets the stored NotificationSound choice to EMPTY and skips the write when it is already
     * EMPTY.
     */
    private void clearSoundPreferences() {
        NotificationSound sound = new NotificationSound();
        if (sound.getSound(mContext) != NotificationSound.Sound.EMPTY) {
            sound.applySound(mContext, NotificationSound.Sound.EMPTY);
        }
    }

    /**
     * Callers check for an existing channel first. The account name is also used as the visible
     * channel name, and the light colour is read from NotificationConfiguration at creation time.
     */
    private void createNewCalendarNotificationChannel(@NonNull String user) {
        String channelId = getNewCalendarNotificationChanelId(user);

        NotificationChannel newChannel = new NotificationChannel(channelId, user, NotificationManager.IMPORTANCE_DEFAULT);

        newChannel.setGroup(CALENDAR_GROUP_CHANNEL_ID);
        setChannelDefaultSound(newChannel);
        newChannel.enableVibration(true);
        newChannel.enableLights(true);
        newChannel.setLightColor(new NotificationConfiguration(mContext).getLightColor());

        mNotificationManager.createNotificationChannel(newChannel);
    }

    /**
     * Uses the same setup as the calendar channel but places the channel in the new-message group
     * instead.
     */
    private void createNewMessageUserChannel(@NonNull String user) {
        String channelId = getNewMessageChannelId(user);

        NotificationChannel newChannel = new NotificationChannel(channelId, user, NotificationManager.IMPORTANCE_DEFAULT);

        newChannel.setGroup(NEW_MESSAGE_GROUP_CHANNEL_ID);
        setChannelDefaultSound(newChannel);
        newChannel.enableVibration(true);
        newChannel.enableLights(true);
        newChannel.setLightColor(new NotificationConfiguration(mContext).getLightColor());

        mNotificationManager.createNotificationChannel(newChannel);
    }

    /**
     * If NotificationConfiguration has no sound URI, the channel falls back to the system default
     * notification sound instead of staying silent.
     */
    private void setChannelDefaultSound(NotificationChannel notificationChannel) {
        Uri soundUri = new NotificationConfiguration(mContext).getSoundUri();
        if (soundUri == null) {
            soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        }

        // USAGE_NOTIFICATION_COMMUNICATION_DELAYED tags per-account sounds as message alerts,
        // while the info and sending channels use plain USAGE_NOTIFICATION.
        setSound(notificationChannel, soundUri, AudioAttributes.CONTENT_TYPE_SONIFICATION, AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED);
    }

    /**
     * Wraps the content type and usage into AudioAttributes. A null sound makes the channel silent
     * but still records those attributes.
     */
    private void setSound(@NonNull NotificationChannel channel,
                          @Nullable Uri sound,
                          int audioContentType,
                          int audioUsage) {
        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(audioContentType)
                .setUsage(audioUsage)
                .build();

        channel.setSound(sound, audioAttributes);
    }

    @Override
    public void deleteCalendarNotificationChannel(@NonNull String user) {
        // Deletes by the derived id, so the account name must match the one used when the channel
        // was created.
        mNotificationManager.deleteNotificationChannel(getNewCalendarNotificationChanelId(user));
    }

    @Override
    public void deleteNewMessageUserChannel(@NonNull String user) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(getNewMessageChannelId(user));
        }
    }

    @Override
    public String getCallerInfoChannelId() {
        return CALLER_INFO_CHANNEL_ID;
    }

    @Override
    public String getInfoChannelId() {
        return INFO_CHANNEL_ID;
    }

    @Override
    public String getMarusiaChannelId(Context context) {
        return context.getString(R.string.marusia_notification_channel_id);
    }

    @NonNull
    @Override
    public String getNewCalendarNotificationChanelId(@NonNull String user) {
        // For the user "work" this yields "work_calendar_channel_id", so two accounts with the
        // same name would share one channel.
        return String.format("%s_%s", user, CALENDAR_CHANNEL_ID);
    }

    @Override
    public String getNewMessageChannelId(@NonNull String user) {
        // For example, the user "work" becomes "work_new_message_channel_id".
        return String.format("%s_%s", user, NEW_MESSAGE_CHANNEL_ID);
    }

    @Override
    public String getSendingChannelId() {
        return SENDING_CHANNEL_ID;
    }

    /**
     * Must run before initUserChannels or initNewCalendarNotificationChannel, because those
     * channels reference this group id.
     */
    @Override
    public void initCalendarGroup() {
        final CharSequence name = mContext.getString(R.string.calendar);

        final NotificationChannelGroup calendarGroup = new NotificationChannelGroup(CALENDAR_GROUP_CHANNEL_ID, name);

        mNotificationManager.createNotificationChannelGroup(calendarGroup);
    }

    @Override
    public void initCallerInfoChannel() {
        // The existing channel is looked up first because Android keeps the user's settings for a
        // channel that already exists. Sound, vibration and lights are therefore set only on first
        // creation, and an existing channel only gets its name refreshed from the current string
        // resources.
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(CALLER_INFO_CHANNEL_ID);

        final CharSequence name = mContext.getString(R.string.channel_caller_info);

        if (notificationChannel == null) {
            // High importance allows caller info to appear as a heads-up notification.
            notificationChannel = new NotificationChannel(
                    CALLER_INFO_CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
        } else {
            notificationChannel.setName(name);
        }

        // Passing an existing channel back re-registers it, and this is how the refreshed name
        // reaches the system.
        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void initInfoChannel() {
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(INFO_CHANNEL_ID);
        final CharSequence name = mContext.getString(R.string.channel_info);
        if (notificationChannel == null) {

            notificationChannel = new NotificationChannel(
                    INFO_CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            // Uses the system default notification URI directly, not the sound from
            // NotificationConfiguration.
            setSound(
                    notificationChannel,
                    Settings.System.DEFAULT_NOTIFICATION_URI,
                    AudioAttributes.CONTENT_TYPE_SONIFICATION,
                    AudioAttributes.USAGE_NOTIFICATION
            );
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
        } else {
            notificationChannel.setName(name);
        }

        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void initMarusiaChannel() {
        // Unlike the other shared channels, this method always builds a fresh channel object, even
        // if a channel with this id already exists.
        String channelId = mContext.getString(R.string.marusia_notification_channel_id);
        String channelName = mContext.getString(R.string.marusia_notification_channel);

        NotificationChannel notificationChannel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
        );

        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void initNewCalendarNotificationChannel(@NonNull String user) {
        NotificationChannel channel = mNotificationManager.getNotificationChannel(getNewCalendarNotificationChanelId(user));

        // Only a missing channel is created. An existing one is left unchanged, including its
        // name.
        if (channel == null) {
            createNewCalendarNotificationChannel(user);
        }
    }

    @Override
    public void initNewMessageGroup() {
        final CharSequence name = mContext.getString(R.string.channel_new_message);

        final NotificationChannelGroup newMessageGroup = new NotificationChannelGroup(NEW_MESSAGE_GROUP_CHANNEL_ID, name);

        mNotificationManager.createNotificationChannelGroup(newMessageGroup);
    }

    @Override
    public void initNewMessageUserChannel(@NonNull String user) {
        NotificationChannel channel = mNotificationManager.getNotificationChannel(getNewMessageChannelId(user));

        if (channel == null)
            createNewMessageUserChannel(user);
    }

    @Override
    public void initSendingChannel() {
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(SENDING_CHANNEL_ID);
        final CharSequence name = mContext.getString(R.string.channel_send_message);
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(
                    SENDING_CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            // A null sound makes notifications on the sending channel silent.
            setSound(
                    notificationChannel,
                    null,
                    AudioAttributes.CONTENT_TYPE_SONIFICATION,
                    AudioAttributes.USAGE_NOTIFICATION
            );
        } else {
            notificationChannel.setName(name);
        }

        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Creates both per-account channels for each name and skips any that already exist. It then
     * clears the stored sound choice, which also happens when the collection is empty.
     */
    @Override
    public void initUserChannels(@NonNull Collection<String> accountNames) {
        for (String account : accountNames) {
            initNewMessageUserChannel(account);
            initNewCalendarNotificationChannel(account);
        }

        clearSoundPreferences();
    }

    @Override
    public void initVideocallRingingChannel() {
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(VIDEOCALL_RINGING_CHANNEL_ID);
        final CharSequence name = mContext.getString(R.string.channel_videocall_ringing);
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(
                    VIDEOCALL_RINGING_CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
            );

            // The channel has no sound and its lights are on, and VISIBILITY_SECRET keeps these
            // notifications off the secure lock screen.
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        } else {
            notificationChannel.setName(name);
        }

        mNotificationManager.createNotificationChannel(notificationChannel);
    }
}
