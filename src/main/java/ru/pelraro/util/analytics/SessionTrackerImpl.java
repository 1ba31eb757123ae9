/*
 * Counts per-session activity (API and ad traffic bytes, errors shown to the user, crashes,
 * whether UI appeared) and reports it as bucketed analytics, alongside startup timing, permission,
 * protection and subscription events and time-spent tracking. Counters start in an in-memory
 * Bundle. The first finishSession switches storage to SharedPreferences, reports whatever that
 * store already holds if any activity is present, then writes the in-memory counters into it.
 * Later increments go straight to preferences and are kept for a future report. Counter reads and
 * writes synchronize on the instance, and startup timings are measured from the creation time
 * given to the constructor.
 */
package ru.pelraro.util.analytics;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.timespent.storage.SharedPreferenceTimeSpentTrackerStorage;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.timer.TimeSpentTimerImpl;
import ru.pelraro.timespent.tracker.ApplicationTimeSpentSessionTracker;
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.util.CallTimeEvaluator;
import ru.pelraro.util.NetworkStatsHelper;
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker;
import ru.pelraro.util.analytics.traffic.AppTxRxBucketEvaluator;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.analytics.SessionTracker;

@LogConfig(logTag = "SessionTrackerImpl")
public class SessionTrackerImpl extends SessionTracker {

    /**
     * Abstracts the counter store so finishSession can swap an in-memory Bundle for
     * SharedPreferences without changing callers; missing keys read as 0 or false in both
     * implementations, so both stores read the same before any write.
     */
    private interface StorageMode {
        void copyTo(@NonNull StorageMode to);

        boolean getBoolean(String key);

        int getInt(String key);

        long getLong(String key);

        void putBoolean(String key, boolean value);

        void putInt(String key, int value);

        void putLong(String key, long value);

        /**
         * Session-local store used until finishSession; nothing here is persisted, so counts in it
         * are lost if the process ends before finishSession runs.
         */
        class InMemory implements StorageMode {
            private final Bundle bundle = new Bundle();

            @Override
            public long getLong(String key) {
                return bundle.getLong(key, 0);
            }

            @Override
            public void copyTo(@NonNull StorageMode to) {
                // Storage only ever switches from memory to preferences, and finishSession invokes
                // copyTo on the Preferences instance, so finishSession does not reach this path.
                throw new RuntimeException("Should not sync memory with preferences");
            }

            @Override
            public boolean getBoolean(String key) {
                return bundle.getBoolean(key, false);
            }

            @Override
            public int getInt(String key) {
                return bundle.getInt(key, 0);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                bundle.putBoolean(key, value);
            }

            @Override
            public void putInt(String key, int value) {
                bundle.putInt(key, value);
            }

            @Override
            public void putLong(String key, long value) {
                bundle.putLong(key, value);
            }
        }

        /**
         * Backs the counters with a private preferences file so they outlive the process.
         */
        class Preferences implements StorageMode {
            private final SharedPreferences preferences;

            Preferences(@NonNull Context context) {
                preferences = context.getSharedPreferences("session_tracker_prefs", Context.MODE_PRIVATE);
            }

            @Override
            public long getLong(String key) {
                return preferences.getLong(key, 0);
            }

            @Override
            public void copyTo(@NonNull StorageMode to) {
                // Reads every counter from the given store (the in-memory one, when called from
                // finishSession) and writes them all into preferences in one edit, replacing the
                // stored values rather than adding to them.
                preferences
                    .edit()
                    .putBoolean(Key.WAS_IN_UI, to.getBoolean(Key.WAS_IN_UI))
                    .putInt(Key.ERRORS_SEEN_BY_USER, to.getInt(Key.ERRORS_SEEN_BY_USER))
                    .putInt(Key.APP_CRASHED, to.getInt(Key.APP_CRASHED))
                    .putLong(Key.API_RX, to.getLong(Key.API_RX))
                    .putLong(Key.API_TX, to.getLong(Key.API_TX))
                    .putLong(Key.API_TX_SENT, to.getLong(Key.API_TX_SENT))
                    .putLong(Key.AD_SLOT_RX, to.getLong(Key.AD_SLOT_RX))
                    .putLong(Key.AD_SLOT_TX, to.getLong(Key.AD_SLOT_TX))
                    .putLong(Key.AD_LINK_RX, to.getLong(Key.AD_LINK_RX))
                    .putLong(Key.AD_LINK_TX, to.getLong(Key.AD_LINK_TX))
                    .apply();
            }

            @Override
            public boolean getBoolean(String key) {
                return preferences.getBoolean(key, false);
            }

            @Override
            public int getInt(String key) {
                return preferences.getInt(key, 0);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                // Each put is its own edit, applied asynchronously, so every increment on this
                // store starts a separate write.
                preferences
                    .edit()
                    .putBoolean(key, value)
                    .apply();
            }

            @Override
            public void putInt(String key, int value) {
                preferences
                    .edit()
                    .putInt(key, value)
                    .apply();
            }

            @Override
            public void putLong(String key, long value) {
                preferences
                    .edit()
                    .putLong(key, value)
                    .apply();
            }
        }
    }

    /**
     * Null until startTimeSpentTracking runs, so stopTimeSpentTracking must not be called before
     * it.
     */
    private ApplicationTimeSpentSessionTracker timeSpentSessionTracker;
    private Log log = Log.getLog(SessionTrackerImpl.class);
    /**
     * Starts in memory and is replaced by a Preferences store exactly once, in the first
     * finishSession call.
     */
    private StorageMode storageMode = new StorageMode.InMemory();

    @NonNull
    private final Context context;
    private PortalNetworkTracker portalNetworkTracker;
    private final MailAppAnalytics analytics;
    /**
     * Baseline, in milliseconds from the same clock as currentTime, for the load and call times
     * reported on entering activities.
     */
    private long appCreationTime;

    /**
     * Guard flags that keep the application-created timing and the first-entry timing to one
     * report per instance; the format methods set them.
     */
    private boolean applicationCreatedSent = false;
    private boolean entryReported = false;

    public SessionTrackerImpl(@NonNull Context context, long appCreationTimeMillis, PortalNetworkTracker portalNetworkTracker) {
        this.context = context;
        appCreationTime = appCreationTimeMillis;
        this.portalNetworkTracker = portalNetworkTracker;
        analytics = MailAppDependencies.analytics(context);
        // Registers the shared time-spent storage at construction so the trackers built later can
        // locate it.
        registerTimeSpentStorage(context);
    }

    /**
     * Returns -2 when configuration disables the report, -1 below Android R or when the platform
     * has no recorded exit, and otherwise the reason code of the first ApplicationExitInfo
     * returned.
     */
    private int getLastExitReason() {
        boolean lastReasonReport = ConfigurationRepository
                .getRepository(context)
                .getConfiguration()
                .isLastExitReasonReportEnabled();
        int lastApplicationExitReason;
        if (lastReasonReport) {
            if (SdkUtils.isAtLeastAndroidR()) {
                // A null package name queries this app's own package; pid 0 and maxNum 0 ask for
                // all recorded exits without a limit.
                final List<ApplicationExitInfo> exitReasons = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getHistoricalProcessExitReasons(null, 0, 0);
                if (exitReasons.size() > 0) {
                    final ApplicationExitInfo exitInfo = exitReasons.get(0);
                    final String exitReasonDescription = exitInfo.getDescription();
                    lastApplicationExitReason = exitInfo.getReason();
                    log.d("SDK level is 30 or higher. List of historical process exit reasons is not empty. Sent analytics report on Grafana. Last exit reason ID is: " +
                            lastApplicationExitReason + ". Last exit reason is: " + exitReasonDescription);
                } else {
                    lastApplicationExitReason = -1;
                    log.d("SDK level is 30 or higher. List of historical process exit reasons is empty. Sent default last application exit reason ID in report on Grafana: " + lastApplicationExitReason);
                }
            } else {
                lastApplicationExitReason = -1;
                log.d("SDK level is 29 or lower. Sent default last application exit reason ID in report on Grafana: " + lastApplicationExitReason);
            }
        } else {
            lastApplicationExitReason = -2;
            log.d("Disable report last exit reason ID. Sent default int for disabled report of last application exit reason on Grafana: " + lastApplicationExitReason);
        }
        return lastApplicationExitReason;
    }

    private String formatAppLoadTime() {
        // Elapsed milliseconds since app creation, e.g. created at 1000 and called at 3500 gives
        // 2500 for the evaluator to format.
        long max = currentTime() - appCreationTime;
        // Setting the flag here, before returning, is what stops onApplicationCreated from sending
        // the event a second time.
        applicationCreatedSent = true;
        return new LoadAppTimeEvaluator().format(max);
    }

    private String formatCallTime() {
        long max = currentTime() - appCreationTime;
        return new CallTimeEvaluator().format(max);
    }

    private String formatEntryLoadTime() {
        long max = currentTime() - appCreationTime;
        // The four entry callbacks share this flag, so only the activity entered first reports its
        // entrance time.
        entryReported = true;
        return new LoadAppTimeEvaluator().format(max);
    }

    /**
     * True if any stored counter or the device network byte totals are non-zero; the network
     * totals come from NetworkStatsHelper, not storageMode, so they alone can make this true.
     */
    private boolean hasSessionActivity() {
        return getApiTx() != 0 ||
                getApiTxSend() != 0 ||
                getApiRx() != 0 ||
                getNetworkRxBytes() != 0 ||
                getNetworkTxBytes() != 0 ||
                getAdSlotTx() != 0 ||
                getAdSlotRx() != 0 ||
                getAdLinkRx() != 0 ||
                getAdLinkTx() != 0 ||
                getAppCrashed() != 0 ||
                getErrorsSeenByUser() != 0;
    }

    /**
     * The storage receives the application context rather than the context that was passed in.
     */
    private void registerTimeSpentStorage(@NonNull Context context) {
        SharedPreferenceTimeSpentTrackerStorage storage = new SharedPreferenceTimeSpentTrackerStorage(
                context.getApplicationContext()
        );
        Locator.from(context).register(TimeSpentTrackerStorage.class, storage);
    }

    private void sendBackgroundSessionAnalytics() {
        // Counts go through BucketEvaluator, the stored traffic counters through the 50 KB
        // TxRxBucketEvaluator ranges, and the device totals through AppTxRxBucketEvaluator; the
        // argument order matches sendUserSessionAnalytics.
        BucketEvaluator bucketEvaluator = new BucketEvaluator();
        TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
        AppTxRxBucketEvaluator appTxRxBucketEvaluator = new AppTxRxBucketEvaluator();
        analytics.sendBackgroundSessionEventAnalytics(
                bucketEvaluator.evaluate(getErrorsSeenByUser()),
                bucketEvaluator.evaluate(getAppCrashed()),
                txRxBucketEvaluator.evaluate(getApiRx()),
                txRxBucketEvaluator.evaluate(getApiTx()),
                txRxBucketEvaluator.evaluate(getApiTxSend()),
                txRxBucketEvaluator.evaluate(getAdSlotRx()),
                txRxBucketEvaluator.evaluate(getAdSlotTx()),
                txRxBucketEvaluator.evaluate(getAdLinkRx()),
                txRxBucketEvaluator.evaluate(getAdLinkTx()),
                appTxRxBucketEvaluator.evaluate(getNetworkRxBytes()),
                appTxRxBucketEvaluator.evaluate(getNetworkTxBytes()),
                getLastExitReason());
    }

    private void sendPermissionsAnalytics() {
        // Grant states are checked afresh on each call.
        boolean writeExternalStoragePermission = Permission.WRITE_EXTERNAL_STORAGE.isGranted(context);
        boolean cameraPermission = Permission.CAMERA.isGranted(context);
        boolean audioRecordPermission = Permission.RECORD_AUDIO.isGranted(context);
        analytics.sendPermissionsAnalytic(writeExternalStoragePermission, cameraPermission, audioRecordPermission);
    }

    private void sendProtectionTypeAnalytics() {
        String protectionType = ProtectionSettingsActivity.getProtectionState(context);
        analytics.sendProtectionType(protectionType);
    }

    private void sendSubscriptionAnalytics() {
        // Sends one subscription event per mailbox profile, keyed by its login; with no mailboxes
        // nothing is sent.
        List<MailboxProfile> mailboxes = CommonDataManager.getInstance(context).getMailboxProfiles();
        for (int i = 0; i < mailboxes.size(); ++i) {
            String mbox = mailboxes.get(i).getLogin();
            boolean isSubscribed = BaseSettingsActivity.isSubscriptionEnabled(context, mbox);
            analytics.sendSubscriptAnalytic(mbox, isSubscribed);
        }
    }


    /**
     * Chosen by finishSession when the UI was shown; only the analytics method differs from the
     * background report.
     */
    private void sendUserSessionAnalytics() {
        BucketEvaluator bucketEvaluator = new BucketEvaluator();
        TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
        AppTxRxBucketEvaluator appTxRxBucketEvaluator = new AppTxRxBucketEvaluator();
        analytics.sendUserSessionEventAnalytics(
                bucketEvaluator.evaluate(getErrorsSeenByUser()),
                bucketEvaluator.evaluate(getAppCrashed()),
                txRxBucketEvaluator.evaluate(getApiRx()),
                txRxBucketEvaluator.evaluate(getApiTx()),
                txRxBucketEvaluator.evaluate(getApiTxSend()),
                txRxBucketEvaluator.evaluate(getAdSlotRx()),
                txRxBucketEvaluator.evaluate(getAdSlotTx()),
                txRxBucketEvaluator.evaluate(getAdLinkRx()),
                txRxBucketEvaluator.evaluate(getAdLinkTx()),
                appTxRxBucketEvaluator.evaluate(getNetworkRxBytes()),
                appTxRxBucketEvaluator.evaluate(getNetworkTxBytes()),
                getLastExitReason()
        );
    }

    /**
     * Read-modify-write that is not atomic by itself; every caller holds the instance lock around
     * it.
     */
    private void incrementInt(String key, int incrementBy) {
        storageMode.putInt(key, storageMode.getInt(key) + incrementBy);
    }

    /**
     * Same locking rule as incrementInt, for the byte counters.
     */
    private void incrementLong(String key, long incrementBy) {
        storageMode.putLong(key, storageMode.getLong(key) + incrementBy);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Getters take the instance lock so they read whichever store is current while finishSession
     * may be swapping it.
     */
    public long getAdLinkRx() {
        synchronized (this) {
            return storageMode.getLong(Key.AD_LINK_RX);
        }
    }

    public long getAdLinkTx() {
        synchronized (this) {
            return storageMode.getLong(Key.AD_LINK_TX);
        }
    }

    public long getAdSlotRx() {
        synchronized (this) {
            return storageMode.getLong(Key.AD_SLOT_RX);
        }
    }

    public long getAdSlotTx() {
        synchronized (this) {
            return storageMode.getLong(Key.AD_SLOT_TX);
        }
    }

    public long getApiRx() {
        synchronized (this) {
            return storageMode.getLong(Key.API_RX);
        }
    }

    public long getApiTx() {
        synchronized (this) {
            return storageMode.getLong(Key.API_TX);
        }
    }

    public long getApiTxSend() {
        synchronized (this) {
            return storageMode.getLong(Key.API_TX_SENT);
        }
    }

    public int getAppCrashed() {
        synchronized (this) {
            return storageMode.getInt(Key.APP_CRASHED);
        }
    }

    public long getNetworkRxBytes() {
        synchronized (this) {
            // A fresh NetworkStatsHelper reads device network statistics on every call; no counter
            // is stored for these.
            return new NetworkStatsHelper(context).getRxBytes();
        }
    }

    public long getNetworkTxBytes() {
        synchronized (this) {
            return new NetworkStatsHelper(context).getTxBytes();
        }
    }

    public int getErrorsSeenByUser() {
        synchronized (this) {
            return storageMode.getInt(Key.ERRORS_SEEN_BY_USER);
        }
    }

    public boolean wasInUi() {
        synchronized (this) {
            return storageMode.getBoolean(Key.WAS_IN_UI);
        }
    }

    @Override
    public void onAppCrashed() {
        // finishSession has switched storage to preferences by this point, so the increment below
        // lands in the preferences file, after the in-memory counters were written there, and is
        // kept beyond the process.
        finishSession(); // sends session
        synchronized (this) {
            incrementInt(Key.APP_CRASHED, 1);
        }
    }

    @Override
    public void onApplicationCreated() {
        // The load-time event goes out once per instance; the permission, protection and
        // subscription events below are sent on every call.
        if (!applicationCreatedSent) {
            String appLoadTime = formatAppLoadTime();
            analytics.sendOnApplicationCreated(appLoadTime);
        }

        sendPermissionsAnalytics();
        sendProtectionTypeAnalytics();
        sendSubscriptionAnalytics();
    }

    @Override
    public void stopTimeSpentTracking() {
        timeSpentSessionTracker.stop();
    }

    @Override
    public void onAdLinkRx(long txRx) {
        synchronized (this) {
            // Traffic callbacks add the reported byte count to a running total in the current
            // store; before finishSession that total lives only in memory.
            incrementLong(Key.AD_LINK_RX, txRx);
        }
    }

    @Override
    public void onAdSlotRx(long txRx) {
        synchronized (this) {
            incrementLong(Key.AD_SLOT_RX, txRx);
        }
    }

    @Override
    public void onApiRx(long txRx) {
        synchronized (this) {
            incrementLong(Key.API_RX, txRx);
        }
    }

    @Override
    public void startTimeSpentTracking() {
        Locator locator = Locator.from(context);
        TimeSpentTrackerStorage storage = locator.locate(TimeSpentTrackerStorage.class);
        Configuration.TimeSpentTrackerConfig config = ConfigurationRepository.getRepository(context)
                .getConfiguration().getTimeSpentTrackerConfig();
        // The configuration is registered in the Locator before the tracker is built; the tracker
        // then persists through the storage registered in the constructor.
        locator.register(Configuration.TimeSpentTrackerConfig.class, config);

        TimeSpentAnalyticSender sender = new TimeSpentAnalyticSender(context);
        TimeSpentTimerImpl timer = new TimeSpentTimerImpl();
        timeSpentSessionTracker = new ApplicationTimeSpentSessionTracker(
                sender,
                storage,
                timer,
                config.getSessionTimeout(),
                config.getSaveInterval(),
                config.getMaxSessionDuration());
        timeSpentSessionTracker.start();
    }

    @Override
    public void onApiTxSend(long txRx) {
        synchronized (this) {
            incrementLong(Key.API_TX_SENT, txRx);
        }
    }

    @Override
    public void onAdLinkTx(long txRx) {
        synchronized (this) {
            incrementLong(Key.AD_LINK_TX, txRx);
        }
    }

    @Override
    public void onAdSlotTx(long txRx) {
        synchronized (this) {
            incrementLong(Key.AD_SLOT_TX, txRx);
        }
    }

    @Override
    public void onApiTx(long txRx) {
        synchronized (this) {
            incrementLong(Key.API_TX, txRx);
        }
    }

    @Override
    public void trackPageTimeSpent(String pageid) {
        // Each call builds and starts an independent page tracker that is not kept in a field, so
        // nothing here can stop it.
        TimeSpentTrackerStorage storage = Locator.from(context).locate(TimeSpentTrackerStorage.class);
        PageTimeSpentSessionTracker tracker = new PageTimeSpentSessionTracker(
                storage,
                new TimeSpentTimerImpl(),
                pageid);
        tracker.start();
    }

    @Override
    public void finishSession() {
        synchronized (this) {
            // Keeps the in-memory store so its counters can be copied into preferences after the
            // switch; later calls find a Preferences store and do nothing.
            StorageMode mode = storageMode;
            if (mode instanceof StorageMode.InMemory) {
                // Switching first means hasSessionActivity, wasInUi and the send methods read the
                // values already in preferences, such as an earlier copy and a crash count added
                // after it, not this session's in-memory counters.
                storageMode = new StorageMode.Preferences(context);
                if (hasSessionActivity()) {
                    // wasInUi re-enters this monitor, which Java's reentrant locks allow; it
                    // selects both the event type and the flag passed to the portal stats.
                    if (wasInUi()) {
                        sendUserSessionAnalytics();
                        portalNetworkTracker.sendSessionStats(true);
                    } else {
                        sendBackgroundSessionAnalytics();
                        portalNetworkTracker.sendSessionStats(false);
                    }
                }
                // Overwrites the preferences with this session's in-memory counters, which are
                // what a later instance's finishSession reads and reports.
                storageMode.copyTo(mode);
            }
        }
    }

    @Override
    public void onEnteredInActivity(String activityName) {
        // Sent on every call, with the time since app creation formatted by CallTimeEvaluator.
        String appCallTime = formatCallTime();
        analytics.sendOnEnteredInActivity(appCallTime, activityName);
    }

    @Override
    public void onEnteredInLoginActivity() {
        if (!entryReported) {
            String entranceTime = formatEntryLoadTime();
            // The entrance and call times are measured from the same baseline at almost the same
            // moment but formatted by different evaluators.
            String callTime = formatCallTime();
            analytics.sendOnEnteredInLoginActivity(entranceTime, callTime);
        }
    }

    @Override
    public void onEnteredInMailPortalActivity() {
        if (!entryReported) {
            String entranceTime = formatEntryLoadTime();
            String callTime = formatCallTime();
            analytics.sendOnEnteredInMailPortalActivity(entranceTime, callTime);
        }
    }

    @Override
    public void onEnteredInReadActivity() {
        if (!entryReported) {
            String entranceTime = formatEntryLoadTime();
            String callTime = formatCallTime();
            analytics.sendOnEnteredInReadActivity(entranceTime, callTime);
        }

        // Page time tracking starts on every read-activity entry, even after the entry timing has
        // been reported.
        trackPageTimeSpent("MailApp");
    }

    @Override
    public void onEnteredInSlideStackActivity() {
        if (!entryReported) {
            String entranceTime = formatEntryLoadTime();
            String callTime = formatCallTime();
            analytics.sendOnEnteredInSlideStackActivity(entranceTime, callTime);
        }
    }

    @Override
    public void onUiShown() {
        synchronized (this) {
            // Only ever set to true; finishSession uses it to choose between the user and
            // background session reports.
            storageMode.putBoolean(Key.WAS_IN_UI, true);
        }
    }

    @Override
    public void onErrorSeenByUser() {
        synchronized (this) {
            incrementInt(Key.ERRORS_SEEN_BY_USER, 1);
        }
    }

    /**
     * Buckets byte counts into 50 KB ranges, e.g. 120000 bytes gives 120000/1024 = 117, then
     * 117/50 = 2, so "100-150"; zero or negative gives "0", and a null argument throws on
     * unboxing.
     */
    static class TxRxBucketEvaluator implements LogEvaluator<Long> {

        private static final int STEP = 50;

        @Override
        public String evaluate(Long value) {
            String bucketText;
            if (value > 0) {
                long valueKB = value / 1024 / 50;
                // Index 97 is the last range, "4850-4900"; from 98, i.e. 5017600 bytes and up, the
                // label is "> 5 MB".
                if (valueKB > 97) {
                    bucketText = "> 5 MB";
                } else {
                    long start = valueKB * STEP;
                    long end = start + STEP;
                    bucketText = start + "-" + end;
                }

            } else {
                bucketText = "0";
            }
            return bucketText;
        }

        @Override
        public boolean abort() {
            // Never asks for an abort, whatever values were evaluated.
            return false;
        }
    }

    /**
     * Keys shared by the in-memory Bundle and the preferences file, so copyTo moves values
     * one-to-one.
     */
    private static class Key {
        static final String WAS_IN_UI = "was_in_ui";
        static final String ERRORS_SEEN_BY_USER = "errors_seen_by_user";
        static final String APP_CRASHED = "app_crashed";
        static final String API_RX = "api_rx";
        static final String API_TX = "api_tx";
        static final String API_TX_SENT = "api_tx_send";
        static final String AD_SLOT_RX = "ad_slot_rx";
        static final String AD_SLOT_TX = "ad_slot_tx";
        static final String AD_LINK_RX = "ad_link_rx";
        static final String AD_LINK_TX = "ad_link_tx";
    }

    public static class BucketEvaluator implements LogEvaluator<Integer> {

        @Override
        public String evaluate(Integer parameter) {
            String bucketText;
            if (parameter > 0) {
                if (parameter < 10) {
                    bucketText = parameter.toString();
                } else if (parameter < 100) {
                    int start = parameter / 10;
                    int end = start + 1;
                    bucketText = (start * 10) + "-" + (end * 10);
                } else if (parameter < 1000) {
                    int start = parameter / 100;
                    int end = start + 1;
                    bucketText = (start * 100) + "-" + (end * 100);
                } else {
                    bucketText = "1000+";
                }

            } else {
                bucketText = "0";
            }
            return bucketText;
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
