package ru.pelraro.util.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.push.ack.AckPushHandler;

/**
 * Acknowledges, for a screen, that a mail notification opened it. The intents of a notification
 * carry its meta ("extra_notification_meta"); the open is reported as the push's "Open" action,
 * with what the notification offered, as its other actions are. The intent is then marked, so the
 * same intent seen again (onNewIntent, recreation) is not reported twice. Intents without the meta
 * did not come from a notification and are left alone.
 */
public class AckPushProxyHandler implements AckPushHandler {

    private static final String EXTRA_NOTIFICATION_META = "extra_notification_meta";
    private static final String EXTRA_ACK_HANDLED = "extra_ack_push_handled";

    private final Context context;

    public AckPushProxyHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void handleAckPushIntent(@Nullable Intent intent) {
        if (intent == null || intent.getBooleanExtra(EXTRA_ACK_HANDLED, false)) {
            return;
        }
        Serializable extra = intent.getSerializableExtra(EXTRA_NOTIFICATION_META);
        if (!(extra instanceof NotificationMeta)) {
            return;
        }
        intent.putExtra(EXTRA_ACK_HANDLED, true);
        NotificationMeta meta = (NotificationMeta) extra;
        MailAppDependencies.analytics(context).pushAction("Open", String.valueOf(meta.getHasSmartReplies()),
                meta.isStageSmartReply(), nameOf(meta.getPushType()), nameOf(meta.getCategoryType()),
                meta.isDefaultSmartReply());
    }

    @Nullable
    private static String nameOf(@Nullable Enum<?> value) {
        return value == null ? null : value.name();
    }
}
