/*
 * Brings push registration in line with the transport's availability on each update call. When
 * push is available, the updater registers only if an account exists and there is either no
 * current registration or a fresh app upgrade, and it reports a successful registration with its
 * reason. When push is unavailable, it drops any registration and may show a recovery
 * notification. The result is written to PushHistory last, so the next call compares against it.
 */
package ru.pelraro.util.push.updater;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.PushMessagesTransport;

@LogConfig(logLevel = Level.D, logTag = "DefaultPushUpdater")
public class DefaultPushUpdater implements PushUpdater {

    private static final Log LOG = Log.getLog(DefaultPushUpdater.class);

    private final Context mContext;
    private final PushHistory mPushHistory;
    private final PushMessagesTransport mPushTransport;

    /**
     * Record of the previous availability check; the alert logic reads it and update writes it
     * once at the end of each call.
     */
    public interface PushHistory {
        boolean hasRecord();

        boolean wasAvailableLastTime();

        void storeCurrentState(boolean isAvailable);
    }

    public DefaultPushUpdater(@NonNull Context context, @NonNull PushMessagesTransport transport,
                              @NonNull PushHistory pushHistory) {
        mContext = context;
        mPushHistory = pushHistory;
        mPushTransport = transport;
    }

    @Override
    public void update() {
        LOG.d("Start update");
        boolean justUpgraded = isAppUpgraded();
        AvailabilityCheckResult availabilityCheckResult = mPushTransport.getPushKitWrapper().checkForAvailability();
        if (availabilityCheckResult.isAvailable()) {
            // For example, registered and just upgraded with one account re-registers and reports
            // "app_update", while registered and not upgraded does nothing.
            if ((!isRegistered() || justUpgraded) && hasActiveAccounts()) {
                boolean result = mPushTransport.register();
                if (result) {
                    LOG.d("Push transport is available");
                    MailAppDependencies.analytics(mContext).onRegisteredAfterAppUpgrade(justUpgraded ? "app_update" : "updater");
                }
            }
        } else {
            LOG.d("Push transport not available");
            if (isRegistered()) {
                mPushTransport.unregister();
            }
            showUserAlertIfWeShould(availabilityCheckResult);
        }
        // Must come after showUserAlertIfWeShould, which reads the earlier state; storing first
        // would make an unavailable result look like the previous one and block the alert.
        mPushHistory.storeCurrentState(availabilityCheckResult.isAvailable());
    }

    private void showUserAlertIfWeShould(AvailabilityCheckResult availabilityCheckResult) {
        // Alerts when there is no history or when push was available last time, so repeated failed
        // checks don't notify again.
        boolean itFirstPlay = !mPushHistory.hasRecord() || mPushHistory.wasAvailableLastTime();
        if (itFirstPlay && availabilityCheckResult.isUserRecoverable()) {
            availabilityCheckResult.showUserRecoveryNotification(mContext);
        }
    }

    protected boolean hasActiveAccounts() {
        return Authenticator.from(mContext.getApplicationContext()).getAccounts().length > 0;
    }

    protected boolean isAppUpgraded() {
        return ((MailApplication)mContext.getApplicationContext()).getAppUpgraded();
    }

    protected boolean isRegistered() {
        return mPushTransport.isRegistered();
    }

    protected boolean isResultAvailable() {
        return mPushTransport.getAvailabilityChecker().checkForAvailability().isAvailable();
    }
}
