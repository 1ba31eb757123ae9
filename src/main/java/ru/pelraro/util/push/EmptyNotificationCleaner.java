package ru.pelraro.util.push;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Used when the request names no account: there is nothing to clear.
 */
@LogConfig(logTag = "EmptyNotificationCleaner")
public class EmptyNotificationCleaner implements NotificationCleaner {

    private static final Log LOG = Log.getLog(EmptyNotificationCleaner.class);

    @Override
    public void clear() {
        LOG.i("No account given, nothing to clear");
    }
}
