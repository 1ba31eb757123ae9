package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * The app's notification channels: one for new mail and one for calendar notifications per
 * account (in their groups), and shared ones for information, sending, caller info, the voice
 * assistant and ringing video calls. Creating a channel that exists leaves it as the user set it.
 */
public interface NotificationChannels {

    void initUserChannels(@NonNull Collection<String> accountNames);

    void initNewMessageGroup();

    void initNewMessageUserChannel(@NonNull String user);

    void deleteNewMessageUserChannel(@NonNull String user);

    String getNewMessageChannelId(@NonNull String user);

    void initCalendarGroup();

    void initNewCalendarNotificationChannel(@NonNull String user);

    void deleteCalendarNotificationChannel(@NonNull String user);

    @NonNull
    String getNewCalendarNotificationChanelId(@NonNull String user);

    void initInfoChannel();

    String getInfoChannelId();

    void initSendingChannel();

    String getSendingChannelId();

    void initCallerInfoChannel();

    String getCallerInfoChannelId();

    void initMarusiaChannel();

    String getMarusiaChannelId(Context context);

    void initVideocallRingingChannel();
}
