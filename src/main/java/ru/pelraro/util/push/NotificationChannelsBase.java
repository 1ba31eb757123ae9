/*
 * Serves as the fallback when notification channels are not used. Every init and delete method
 * does nothing, and every channel id getter except the Marusia one returns the same
 * DEFAULT_CHANNEL_ID whatever user is passed. The Marusia id is still read from the same string
 * resource used by NotificationChannelsApi26Impl.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.Collection;

public class NotificationChannelsBase implements NotificationChannels {

    /**
     * All channel kinds share this one id, so notifications for different accounts cannot be told
     * apart by channel.
     */
    private static final String DEFAULT_CHANNEL_ID = "default_channel_id";

    @Override
    public void deleteCalendarNotificationChannel(@NonNull String user) {

    }

    @Override
    public void deleteNewMessageUserChannel(@NonNull String user) {

    }

    @Override
    public String getCallerInfoChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getInfoChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getMarusiaChannelId(Context context) {
        return context.getString(R.string.marusia_notification_channel_id);
    }

    @NonNull
    @Override
    public String getNewCalendarNotificationChanelId(@NonNull String user) {
        // The user argument is ignored, so every account maps to the same id.
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getNewMessageChannelId(@NonNull String user) {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getSendingChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public void initCalendarGroup() {

    }

    @Override
    public void initCallerInfoChannel() {

    }

    @Override
    public void initInfoChannel() {

    }

    @Override
    public void initMarusiaChannel() {

    }

    @Override
    public void initNewCalendarNotificationChannel(@NonNull String user) {

    }

    @Override
    public void initNewMessageGroup() {

    }

    @Override
    public void initNewMessageUserChannel(@NonNull String user) {

    }

    @Override
    public void initSendingChannel() {

    }

    @Override
    public void initUserChannels(@NonNull Collection<String> accountNames) {

    }

    @Override
    public void initVideocallRingingChannel() {

    }
}
