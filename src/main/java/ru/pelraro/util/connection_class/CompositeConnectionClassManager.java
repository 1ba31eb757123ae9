/*
 * Merges up to four child quality estimators (facebook-library, HTTP, hardware and a test one)
 * into the single quality this manager publishes. Each setter stores a child under the instance
 * lock and registers a listener on it. When a child reports a change, computeQuality re-reads
 * every child's current value, and the inherited updateQuality publishes the merged result. start
 * and stop are guarded by an AtomicBoolean and fan out to the facebook, HTTP and hardware
 * children. While the composite is stopped, listeners wrapped in ListeningEnablingDecorator drop
 * their callbacks. The hardware child is wrapped in a caching decorator, which is also registered
 * as a listener on this composite.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "CompositeConnectionClassManager")
public class CompositeConnectionClassManager extends MailRuConnectionClassManager {

    private static final Log log = Log.getLog(CompositeConnectionClassManager.class);
    /**
     * Set by start and cleared by stop through compareAndSet, so repeated calls in the same
     * direction do nothing. ListeningEnablingDecorator reads it to decide whether a child callback
     * is passed on.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    @Nullable
    private ConnectionClassManager fbManager;

    @Nullable
    private HardwareCachingManagerDecorator hardwareManager;

    @Nullable
    private ConnectionClassManager httpManager;

    @Nullable
    private ConnectionClassManager testManager;

    public CompositeConnectionClassManager(@NonNull Context context) {
        this(context, new DefaultNetworkInfoProvider(context));
    }

    public CompositeConnectionClassManager(@NonNull Context context, @NonNull NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    private void startManager(@Nullable ConnectionClassManager manager) {
        if (manager != null) {
            manager.start();
        }
    }

    private void stopManager(@Nullable ConnectionClassManager manager) {
        if (manager != null) {
            manager.stop();
        }
    }

    // Приоритет: тестовая оценка, затем отключение по конфигурации, затем лучшая из facebook/http
    // с поправкой на hardware-оценку в мобильной сети
    private ConnectionQuality computeQuality() {
        ConnectionQuality result = ConnectionQuality.UNKNOWN;

        ConnectionQuality hwClass;
        ConnectionQuality fbClass;
        ConnectionQuality httpClass;
        ConnectionQuality testClass;
        // All children are read together under the same lock the setters hold, so a concurrent
        // setter cannot swap a manager halfway through the read. The merge below runs outside the
        // lock.
        synchronized (this) {
            hwClass = qualityOf(hardwareManager);
            fbClass = qualityOf(fbManager);
            httpClass = qualityOf(httpManager);
            testClass = qualityOf(testManager);
        }
        if (testClass != ConnectionQuality.UNKNOWN) {
            result = testClass;
        } else {
            if (isTestPreferenceDisabled()) {
                result = ConnectionQuality.EXCELLENT;
            } else {
                if (fbClass != ConnectionQuality.UNKNOWN || httpClass != ConnectionQuality.UNKNOWN) {
                    if (fbClass != ConnectionQuality.UNKNOWN) {
                        result = fbClass;
                    }

                    // HTTP replaces the facebook value when facebook is UNKNOWN or compares lower.
                    // For example, with fb=POOR and http=MODERATE the result becomes MODERATE,
                    // because MODERATE follows POOR in the library's enum order.
                    if (httpClass != ConnectionQuality.UNKNOWN &&
                            (result == ConnectionQuality.UNKNOWN || (result != ConnectionQuality.UNKNOWN
                                    && result.compareTo(httpClass) < 0))) {
                        result = httpClass;
                    }

                    // Only on a mobile connection, a known hardware class that compares higher
                    // than the merged value replaces it. Continuing the example, hw=GOOD turns
                    // MODERATE into GOOD.
                    NetworkInfo info = getNetworkInfo();
                    if (info != null &&
                            info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (hwClass != ConnectionQuality.UNKNOWN) {
                            if (result != ConnectionQuality.UNKNOWN &&
                                    result.compareTo(hwClass) < 0) {
                                result = hwClass;
                            }
                        } else {
                            if (result != ConnectionQuality.UNKNOWN &&
                                    result.compareTo(ConnectionQuality.GOOD) < 0) {
                                result = hwClass;
                            }
                        }
                    }
                } else {
                    // When neither facebook nor HTTP has an estimate, the hardware class (which
                    // may be UNKNOWN) is used whatever the network type.
                    result = hwClass;
                }
            }

        }

        log.d("\t | Facebook class: " + fbClass
                + "\n\t | Http class: " + httpClass
                + "\n\t | Hardware: " + hwClass
                + "\n\t | Test preference: " + testClass
                + "\n\t | Result: " + result);

        return result;
    }

    /**
     * A missing child counts as UNKNOWN, which the checks in computeQuality treat as having no
     * estimate.
     */
    private ConnectionQuality qualityOf(ConnectionClassManager manager) {
        return manager == null ? ConnectionQuality.UNKNOWN : manager.getQuality();
    }

    /**
     * Resets the facebook, HTTP and hardware children but not the test manager. The hardware
     * decorator's reset also zeroes its cache timestamp, so its next mobile read goes to the
     * wrapped manager.
     */
    private void resetChildren() {
        synchronized (this) {
            if (fbManager != null) {
                fbManager.reset();
            }
            if (httpManager != null) {
                httpManager.reset();
            }
            if (hardwareManager != null) {
                hardwareManager.reset();
            }
        }
    }

    /**
     * The test listener is not wrapped in ListeningEnablingDecorator, so test changes trigger a
     * recalculation even while the composite is stopped. start and stop never touch the test
     * manager.
     */
    public void setTestManager(@NonNull ConnectionClassManager testConnManager) {
        synchronized (this) {
            testManager = testConnManager;
            testConnManager.addListener(new ConnectionClassListener());
        }
    }

    @Override
    public void stop() {
        if (started.compareAndSet(true, false)) {
            stopManager(getFbManager());
            stopManager(getHttpManager());
            stopManager(getHardwareManager());
        }
    }

    @Override
    public void start() {
        // Children are fetched through the synchronized getters at this moment. A child assigned
        // after start has run is not started by it, so the setters are meant to be called before
        // start.
        if (started.compareAndSet(false, true)) {
            startManager(getFbManager());
            startManager(getHttpManager());
            startManager(getHardwareManager());
        }
    }

    public ConnectionClassManager getFbManager() {
        synchronized (this) {
            return fbManager;
        }
    }

    public ConnectionClassManager getHardwareManager() {
        synchronized (this) {
            return hardwareManager;
        }
    }

    public ConnectionClassManager getHttpManager() {
        synchronized (this) {
            return httpManager;
        }
    }

    /**
     * Looks up ConfigurationRepository through Locator on every call, so each recomputation sees
     * the current flag. It returns true when connection class is switched off, which makes
     * computeQuality answer EXCELLENT.
     */
    boolean isTestPreferenceDisabled() {
        return !Locator.from(getContext()).locate(ConfigurationRepository.class)
                .getConfiguration().isConnectionClassEnabled();
    }

    @VisibleForTesting
    void recalculateQuality() {
        // Every child listener ends here. Each one ignores the value it was given and recomputes
        // from all the children's current values.
        updateQuality(computeQuality());
    }

    public void setFbManager(@NonNull ConnectionClassManager fbConnManager) {
        synchronized (this) {
            fbManager = fbConnManager;
            fbConnManager.addListener(new ListeningEnablingDecorator(new ConnectionClassListener()));
        }
    }

    /**
     * @see CompositeConnectionClassManager#setHardwareManagerWithTtl(ConnectionClassManager, long)
     */
    public void setHardwareManager(@NonNull ConnectionClassManager mHwConnManager) {
        // Default cache lifetime is 5 minutes, that is 300000 ms.
        setHardwareManagerWithTtl(mHwConnManager, TimeUnit.MINUTES.toMillis(5));
    }

    public void setHardwareManagerWithTtl(@NonNull ConnectionClassManager hwConnManager, long ttl) {
        synchronized (this) {
            // The decorator's addListener forwards to the wrapped manager, so the hardware
            // listener is registered on the raw hardware estimator. addListener(hardwareManager)
            // makes the decorator receive this composite's own published values, which it keeps as
            // its cache.
            hardwareManager = new HardwareCachingManagerDecorator(getContext(), getNetworkInfoProvider(), hwConnManager, ttl);
            hardwareManager.addListener(new ListeningEnablingDecorator(new HardwareConnectionClassListener()));
            addListener(hardwareManager);
        }
    }

    public void setHttpManager(@NonNull ConnectionClassManager httpConnManager) {
        synchronized (this) {
            httpManager = httpConnManager;
            httpConnManager.addListener(new ListeningEnablingDecorator(new ConnectionClassListener()));
        }
    }

    /**
     * Wraps a child listener so callbacks are passed on only while started is true; changes
     * reported while the composite is stopped are dropped, not queued.
     */
    private class ListeningEnablingDecorator implements ConnectionClassManager.ConnectionClassChangeListener {

        private final ConnectionClassManager.ConnectionClassChangeListener delegate;

        ListeningEnablingDecorator(ConnectionClassManager.ConnectionClassChangeListener changeListener) {
            this.delegate = changeListener;
        }

        @Override
        public void onQualityChanged(ConnectionQuality bandwidthState) {
            if (started.get()) {
                delegate.onQualityChanged(bandwidthState);
            }
        }
    }

    /**
     * Если hardware-quality упал ниже текущей оценки (или оценки ещё нет), то наверняка
     * и другие уровни используют неверную оценку, поэтому дочерние сбрасываются.
     */
    private class HardwareConnectionClassListener implements ConnectionClassManager.ConnectionClassChangeListener {
        @Override
        public void onQualityChanged(ConnectionQuality bandwidthState) {
            // Trace: the composite is currently GOOD and hardware reports MODERATE; GOOD compares
            // greater than MODERATE, so the children are reset before the recompute. If hardware
            // reports EXCELLENT instead, only a recompute happens.
            if (getQuality() == ConnectionQuality.UNKNOWN
                    || getQuality().compareTo(bandwidthState) > 0) {
                resetChildren();
            }
            recalculateQuality();
        }
    }

    private class ConnectionClassListener implements ConnectionClassManager.ConnectionClassChangeListener {
        @Override
        public void onQualityChanged(ConnectionQuality bandwidthState) {
            recalculateQuality();
        }
    }

    /**
     * Forwards start, stop and listener calls to the wrapped hardware manager. When its quality is
     * read, it answers MODERATE for any non-mobile connection and asks the wrapped manager when
     * there is no network info. On mobile, it returns the last non-UNKNOWN composite value while
     * that value is younger than ttl.
     */
    static class HardwareCachingManagerDecorator extends MailRuConnectionClassManager implements ConnectionClassManager.ConnectionClassChangeListener {

        @NonNull
        private final ConnectionClassManager decorated;
        private ConnectionQuality cachedQuality = ConnectionQuality.UNKNOWN;
        private long lastUpdateTime;
        private long ttl;

        protected HardwareCachingManagerDecorator(@NonNull Context mContext, @NonNull NetworkInfoProvider networkInfoProvider,
                                                  @NonNull ConnectionClassManager mDecorated, long ttl) {
            super(mContext, networkInfoProvider);
            this.decorated = mDecorated;
            this.ttl = ttl;
        }

        @Override
        @NonNull
        public ConnectionQuality getQuality() {
            NetworkInfo info = getNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // With ttl=300000 and the last composite update 100000 ms ago, cachedQuality
                    // is returned. Once more than 300000 ms have passed, or after reset sets
                    // lastUpdateTime to 0, the wrapped manager is asked again.
                    if (System.currentTimeMillis() - lastUpdateTime > ttl) {
                        return decorated.getQuality();
                    } else {
                        return cachedQuality;
                    }
                } else {
                    return ConnectionQuality.MODERATE;
                }
            } else {
                return decorated.getQuality();
            }
        }

        @Override
        public void start() {
            decorated.start();
        }

        @Override
        public void stop() {
            decorated.stop();
        }

        @Override
        public void addListener(ConnectionClassManager.ConnectionClassChangeListener listener) {
            decorated.addListener(listener);
        }

        @Override
        public void removeListener(ConnectionClassManager.ConnectionClassChangeListener listener) {
            decorated.removeListener(listener);
        }

        @Override
        public void reset() {
            decorated.reset();
            lastUpdateTime = 0;
        }

        @Override
        public void onQualityChanged(ConnectionQuality bandwidthState) {
            // UNKNOWN values from the composite neither refresh the timestamp nor overwrite the
            // cache.
            if (bandwidthState != ConnectionQuality.UNKNOWN) {
                lastUpdateTime = System.currentTimeMillis();
                cachedQuality = bandwidthState;
            }
        }
    }
}
