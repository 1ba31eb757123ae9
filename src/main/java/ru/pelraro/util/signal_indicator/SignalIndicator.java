/*
 * Shows the connection quality reported by a ConnectionClassManager as an ongoing status-bar
 * notification, one per notifier. Each quality change builds a SignalNotification for the new
 * quality and posts it under the notifier's id, replacing the previous one. cancel removes the
 * notification by that same id.
 */
package ru.pelraro.util.signal_indicator;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class SignalIndicator implements ConnectionClassManager.ConnectionClassChangeListener {
    private final Context context;
    private final SignalIndicatorManager.SignalIndicatorNotifier notifier;

    private SignalIndicator(Context context, SignalIndicatorManager.SignalIndicatorNotifier notifier) {
        this.context = context;
        this.notifier = notifier;
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static SignalIndicator create(Context context, SignalIndicatorManager.SignalIndicatorNotifier notifier) {
        return new SignalIndicator(context, notifier);
    }

    public void cancel() {
        getNotificationManager(context).cancel(notifier.getId());
    }

    @Override
    public void onQualityChanged(ConnectionQuality connectionQuality) {
        SignalNotification notification = createNotification(connectionQuality);
        // Posts on the app's sending channel, which NotificationCompat needs on Android 8 and
        // later.
        String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
        Notification build = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(notification.getTitleText())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(notification.getSmallIconId())
                .setContentText(notification.getContentText())
                .build();
        // The ongoing and no-clear flags stop the user from dismissing it, so only cancel removes
        // it.
        build.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // This is the id cancel uses, because createNotification always takes it from the
        // notifier.
        getNotificationManager(context).notify(notification.getNotificationId(), build);
    }

    /**
     * Protected so a subclass can change the icon or text. UNKNOWN, or any quality not listed,
     * gets the unknown icon and text.
     */
    protected SignalNotification createNotification(ConnectionQuality quality) {
            switch (quality) {
                case EXCELLENT:
                    return new SignalNotification(notifier.getId(), R.drawable.signal_level_excellent, "Excellent", notifier.getTitle());
                case GOOD:
                    return new SignalNotification(notifier.getId(), R.drawable.signal_level_good, "Good", notifier.getTitle());
                case MODERATE:
                    return new SignalNotification(notifier.getId(), R.drawable.signal_level_moderate, "Moderate", notifier.getTitle());
                case POOR:
                    return new SignalNotification(notifier.getId(), R.drawable.signal_level_poor, "Poor", notifier.getTitle());
                case UNKNOWN:
                default:
                    return new SignalNotification(notifier.getId(), R.drawable.signal_level_unknown, "Unknown", notifier.getTitle());
            }
    }


}
