/*
 * Picks the NotificationCleaner for a clear request based on which fields of
 * ClearNotificationParams are set. Each cleaner receives the shared context and
 * NotificationUpdater passed to the constructor.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "NotificationCleanerFactory", logLevel = Level.V)
public class NotificationCleanerFactory {

    private static Log LOG = Log.getLog(NotificationCleanerFactory.class);
    private final Context mContext;
    private final NotificationUpdater mUpdater;

    public NotificationCleanerFactory(Context context, NotificationUpdater updater) {
        this.mContext = context;
        this.mUpdater = updater;
    }

    /**
     * Shortcut for clearing a single message. dontUpdateNotifications is never called here, so the
     * update step always stays enabled.
     */
    public NotificationCleaner getCleaner(String profile, String msgId) {
        return new MessageNotificationCleaner(mContext, mUpdater, profile, Collections.singletonList(msgId));
    }

    public NotificationCleaner getCleaner(ClearNotificationParams params) {
        String profile = params.getProfileId();
        List<String> msgIds = params.getMessageIds();
        String thrId = params.getThreadId();
        Long folderId = params.getFolderId();

        // Without a profile, an EmptyNotificationCleaner is returned before the update flag is
        // read.
        if (profile == null) {
            return new EmptyNotificationCleaner();
        }

        BaseNotificationCleaner cleaner;
        // The most specific field wins: message ids first, then thread id, then folder id. With
        // msgIds null, thrId "t1" and folderId 5, a ThreadNotificationCleaner is chosen and the
        // folder id is ignored. An empty but non-null id list still selects
        // MessageNotificationCleaner.
        if (msgIds != null) {
            LOG.i("Using MessageNotificationCleaner for msgId = " + msgIds);
            cleaner = new MessageNotificationCleaner(mContext, mUpdater, profile, msgIds);
        } else if (thrId != null) {
            LOG.i("Using ThreadNotificationCleaner for thrId = " + thrId);
            cleaner = new ThreadNotificationCleaner(mContext, mUpdater, profile, thrId);
        } else if (folderId != null) {
            LOG.i("Using FolderNotificationCleaner for folderId = " + folderId);
            cleaner = new FolderNotificationCleaner(mContext, mUpdater, profile, folderId);
        } else {
            LOG.i("Using BaseNotificationCleaner");
            cleaner = new BaseNotificationCleaner(mContext, mUpdater, profile);
        }

        // Applied after construction, to whichever of the four cleaner kinds was chosen above.
        if (!params.shouldUpdateNotifications()) {
            cleaner.dontUpdateNotifications();
        }

        return cleaner;
    }
}
