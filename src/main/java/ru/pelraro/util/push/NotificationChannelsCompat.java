/*
 * Chooses one NotificationChannels implementation in its constructor and forwards every interface
 * call to it unchanged. Callers can use the same methods on any Android version. On older setups
 * the init and delete calls do nothing, and most ids collapse to a single default id.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Collection;

public class NotificationChannelsCompat implements NotificationChannels {

    /**
     * Set once in the constructor and never replaced; all channel state lives in the chosen
     * implementation.
     */
    private final NotificationChannels mNotificationChannelsImpl;

    public NotificationChannelsCompat(@NonNull Context context, int targetSdkVersion) {
        // Channels are used only when both conditions hold: the target is at least API 26 and the
        // device runs at least API 26. For example, target 25 on an API 30 device, or target 28 on
        // an API 24 device, gives NotificationChannelsBase.
        if (targetSdkVersion >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationChannelsImpl = new NotificationChannelsApi26Impl(context);
        } else {
            mNotificationChannelsImpl = new NotificationChannelsBase();
        }
    }

    /**
     * Passes the device's own SDK_INT as the target, so this factory chooses purely by the running
     * Android version. The wrapped implementation receives the application context rather than the
     * caller's context.
     */
    public static NotificationChannels from(@NonNull Context context) {
        return new NotificationChannelsCompat(context.getApplicationContext(), Build.VERSION.SDK_INT);
    }

    @Override
    public void deleteCalendarNotificationChannel(@NonNull String user) {
        mNotificationChannelsImpl.deleteCalendarNotificationChannel(user);
    }

    @Override
    public void deleteNewMessageUserChannel(@NonNull String user) {
        mNotificationChannelsImpl.deleteNewMessageUserChannel(user);
    }

    @Override
    public String getCallerInfoChannelId() {
        return mNotificationChannelsImpl.getCallerInfoChannelId();
    }

    @Override
    public String getInfoChannelId() {
        return mNotificationChannelsImpl.getInfoChannelId();
    }

    @Override
    public String getMarusiaChannelId(Context context) {
        return mNotificationChannelsImpl.getMarusiaChannelId(context);
    }

    @NonNull
    @Override
    public String getNewCalendarNotificationChanelId(@NonNull String user) {
        return mNotificationChannelsImpl.getNewCalendarNotificationChanelId(user);
    }

    @Override
    public String getNewMessageChannelId(@NonNull String user) {
        return mNotificationChannelsImpl.getNewMessageChannelId(user);
    }

    @Override
    public String getSendingChannelId() {
        return mNotificationChannelsImpl.getSendingChannelId();
    }

    @Override
    public void initCalendarGroup() {
        mNotificationChannelsImpl.initCalendarGroup();
    }

    @Override
    public void initCallerInfoChannel() {
        mNotificationChannelsImpl.initCallerInfoChannel();
    }

    @Override
    public void initInfoChannel() {
        mNotificationChannelsImpl.initInfoChannel();
    }

    @Override
    public void initMarusiaChannel() {
        mNotificationChannelsImpl.initMarusiaChannel();
    }

    @Override
    public void initNewCalendarNotificationChannel(@NonNull String user) {
        mNotificationChannelsImpl.initNewCalendarNotificationChannel(user);
    }

    @Override
    public void initNewMessageGroup() {
        mNotificationChannelsImpl.initNewMessageGroup();
    }

    @Override
    public void initNewMessageUserChannel(@NonNull String user) {
        mNotificationChannelsImpl.initNewMessageUserChannel(user);
    }

    @Override
    public void initSendingChannel() {
        mNotificationChannelsImpl.initSendingChannel();
    }

    @Override
    public void initUserChannels(@NonNull Collection<String> accountNames) {
        // This does not create groups. With the API 26 implementation, initNewMessageGroup and
        // initCalendarGroup must already have run.
        mNotificationChannelsImpl.initUserChannels(accountNames);
    }

    @Override
    public void initVideocallRingingChannel() {
        mNotificationChannelsImpl.initVideocallRingingChannel();
    }
}
