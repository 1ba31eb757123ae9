/*
 * Hands out timing traces for named app flows. Each getter passes a KeyAndCalculator to
 * selectTrace, which returns one shared do-nothing stub unless the configuration's getPendingSync
 * flag is set. Otherwise it returns a TraceController bound to the traces registered under that
 * key in activeTraces: one Firebase Performance trace and one MyTrackerTrace. The first getter
 * call for a key creates that pair, and later calls before a stop reuse it. A stop on any
 * controller for the key stops and unregisters both traces, so the next getter call starts afresh.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.google.firebase.perf.FirebasePerformance;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.RangeSequenceCalculator;
import ru.pelraro.util.firebase_perf.FirebaseTraceWrapper;
import ru.pelraro.util.firebase_perf.MyTrackerTrace;
import ru.pelraro.util.firebase_perf.TraceWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "PerformanceMonitor", logLevel = Level.D)
public class PerformanceMonitor {

    private static final Log LOG = Log.getLog(PerformanceMonitor.class);

    /**
     * Read only in selectTrace, once per getter call.
     */
    private final ConfigurationRepository configurationRepository;

    /**
     * Each flow's calculator is created once with the monitor and is handed to every tracker trace
     * created for that key, across all starts and stops.
     */
    private final RangeSequenceCalculator migrationCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator migrationTrace = new KeyAndCalculator("migration", migrationCalculator);

    private final RangeSequenceCalculator newMessageCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator newMessageTrace = new KeyAndCalculator("new_message", newMessageCalculator);

    /**
     * Both config loading keys share this calculator, so their tracker traces feed the same
     * RangeSequenceCalculator; every other key has its own.
     */
    private final RangeSequenceCalculator configLoadingCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator configLoadingTrace = new KeyAndCalculator("config_loading", configLoadingCalculator);
    private final KeyAndCalculator configLoadingWithTimeoutTrace = new KeyAndCalculator("config_loading_with_timeout", configLoadingCalculator);

    private final RangeSequenceCalculator pullToRefreshCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator pullToRefreshTrace = new KeyAndCalculator("pull_to_refresh", pullToRefreshCalculator);

    private final RangeSequenceCalculator searchLocalCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator searchLocalTrace = new KeyAndCalculator("search_local", searchLocalCalculator);

    private final RangeSequenceCalculator searchServerCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator searchServerTrace = new KeyAndCalculator("search_server", searchServerCalculator);

    private final RangeSequenceCalculator sendMessageCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator sendMessageTrace = new KeyAndCalculator("send_message", sendMessageCalculator);

    private final RangeSequenceCalculator registerAccountCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator registerAccountTrace = new KeyAndCalculator("register_account", registerAccountCalculator);

    private final RangeSequenceCalculator loginAccountCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator loginAccountTrace = new KeyAndCalculator("login_account", loginAccountCalculator);

    private final RangeSequenceCalculator openMailByPushCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator openMailByPushTrace = new KeyAndCalculator("open_mail_by_push", openMailByPushCalculator);

    private final RangeSequenceCalculator permissionsAndWelcomeCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator permissionsAndWelcomeTrace = new KeyAndCalculator("permissions_and_welcome", permissionsAndWelcomeCalculator);

    private final RangeSequenceCalculator openMailRenderHtmlCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator openMailRenderHtmlTrace = new KeyAndCalculator("open_mail_by_push__render_html", openMailRenderHtmlCalculator);

    private final RangeSequenceCalculator openMailDomLoadedCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator openMailDomLoadedTrace = new KeyAndCalculator("open_mail_by_push__dom_loaded", openMailDomLoadedCalculator);

    private final RangeSequenceCalculator openMailLoadContentCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator openMailLoadContentTrace = new KeyAndCalculator("open_mail_by_push__load_message_content", openMailLoadContentCalculator);

    private final RangeSequenceCalculator splashScreenCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator splashScreenTrace = new KeyAndCalculator("splash_screen", splashScreenCalculator);

    private final RangeSequenceCalculator slideStackActivityLoadCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator slideStackActivityLoadTrace = new KeyAndCalculator("slide_stack_activity_load", slideStackActivityLoadCalculator);

    private final RangeSequenceCalculator portalActivityLoadCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator portalActivityLoadTrace = new KeyAndCalculator("portal_activity_load", portalActivityLoadCalculator);

    private final RangeSequenceCalculator slideStackMailsListLoadCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator slideStackMailsListLoadTrace = new KeyAndCalculator("slide_stack_activity_mails_list_load", slideStackMailsListLoadCalculator);

    private final RangeSequenceCalculator portalMailsListLoadCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator portalMailsListLoadTrace = new KeyAndCalculator("portal_activity_mails_list_load", portalMailsListLoadCalculator);

    private final RangeSequenceCalculator mailListCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator mailListTrace = new KeyAndCalculator("mail_list", mailListCalculator);

    private final RangeSequenceCalculator folderLoadCalculator = new RangeSequenceCalculator();
    private final KeyAndCalculator folderLoadTrace = new KeyAndCalculator("folder_load", folderLoadCalculator);

    /**
     * One stub is returned for every key while tracing is off, so starting, counting or stopping
     * it does nothing.
     */
    private final TraceWrapper noOpTrace = new TraceStub();
    /**
     * Maps a key to the traces currently live for it. An entry exists from the first controlled
     * get for that key until some controller's stop removes it.
     */
    private final ConcurrentHashMap<String, Collection<TraceWrapper>> activeTraces;

    /**
     * Reused by createTrackerTrace, which is synchronized so concurrent callers do not
     * interleave trace names.
     */
    private final StringBuilder nameBuilder = new StringBuilder();

    /**
     * Pairs a trace key with the calculator given to its tracker trace. Equality and hash use only
     * the key, so two instances with the same key and different calculators compare equal.
     */
    private static class KeyAndCalculator {

        private final String key;
        private final RangeSequenceCalculator calculator;

        private KeyAndCalculator(String key, RangeSequenceCalculator calculator) {
            this.key = key;
            this.calculator = calculator;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof KeyAndCalculator)) {
                return false;
            }
            KeyAndCalculator other = (KeyAndCalculator) o;
            return key != null ? key.equals(other.key) : other.key == null;
        }

        @Override
        public int hashCode() {
            return key != null ? key.hashCode() : 0;
        }

        /**
         * Gives the bare key, the same string used to name the Firebase trace.
         */
        @Override
        public String toString() {
            return key;
        }
    }

    public PerformanceMonitor(ConfigurationRepository configurationRepository) {
        this.configurationRepository = configurationRepository;
        this.activeTraces = new ConcurrentHashMap<>();
    }

    public static PerformanceMonitor getInstance(Context context) {
        return Locator.from(context).locate(PerformanceMonitor.class);
    }

    @NonNull
    private TraceWrapper createFirebaseTrace(KeyAndCalculator message) {
        return new FirebaseTraceWrapper(FirebasePerformance.getInstance().newTrace(message.key));
    }

    @NonNull
    private synchronized TraceWrapper createTrackerTrace(KeyAndCalculator message) {
        nameBuilder.setLength(0);
        // The tracker name is Trace, then the key, then Complete_Event, so migration becomes
        // TracemigrationComplete_Event.
        String traceName = nameBuilder.append("Trace").append(message.key).append("Complete_Event").toString();
        return new MyTrackerTrace(traceName, message.calculator);
    }


    /**
     * putIfAbsent makes exactly one caller the creator of a key's list, and only that caller adds
     * the two traces. Other callers get a controller over the existing list, so calling start on
     * it calls start again on the same trace objects.
     */
    private TraceWrapper createControlledTrace(KeyAndCalculator message) {
        Collection<TraceWrapper> newList = new ConcurrentLinkedQueue<>();
        Collection<TraceWrapper> oldList = activeTraces.putIfAbsent(message.key, newList);
        if (oldList == null) {
            newList.addAll(Arrays.asList(
                    createFirebaseTrace(message),
                    createTrackerTrace(message)
            ));
        }
        return new TraceController(new Pair<>(message.key, oldList != null ? oldList : newList), activeTraces);
    }

    @NonNull
    private TraceWrapper selectTrace(KeyAndCalculator message) {
        // When the flag is false the stub is returned and activeTraces is left untouched.
        return configurationRepository.getConfiguration().getPendingSync() ? createControlledTrace(message) : noOpTrace;
    }


    public TraceWrapper getConfigLoadingWithTimeoutTrace() {
        return selectTrace(configLoadingWithTimeoutTrace);
    }

    public final TraceWrapper getDomLoadedTrace() {
        return selectTrace(openMailDomLoadedTrace);
    }

    public TraceWrapper getConfigLoadingTrace() {
        return selectTrace(configLoadingTrace);
    }

    public final TraceWrapper getLoadContentTrace() {
        return selectTrace(openMailLoadContentTrace);
    }

    public final TraceWrapper getLoginAccountTrace() {
        return selectTrace(loginAccountTrace);
    }

    public final TraceWrapper getMigrationTrace() {
        return selectTrace(migrationTrace);
    }

    public final TraceWrapper getNewMessageTrace() {
        return selectTrace(newMessageTrace);
    }

    public final TraceWrapper getOpenMailByPushTrace() {
        return selectTrace(openMailByPushTrace);
    }

    public final TraceWrapper getPermissionsAndWelcomeTrace() {
        return selectTrace(permissionsAndWelcomeTrace);
    }

    public final TraceWrapper getPortalActivityLoadTrace() {
        return selectTrace(portalActivityLoadTrace);
    }

    public final TraceWrapper getPortalMailsListLoadTrace() {
        return selectTrace(portalMailsListLoadTrace);
    }

    public final TraceWrapper getPullToRefreshTrace() {
        return selectTrace(pullToRefreshTrace);
    }

    public final TraceWrapper getRegisterAccountTrace() {
        return selectTrace(registerAccountTrace);
    }

    public final TraceWrapper getRenderHtmlTrace() {
        return selectTrace(openMailRenderHtmlTrace);
    }

    public final TraceWrapper getSearchLocalTrace() {
        return selectTrace(searchLocalTrace);
    }

    public final TraceWrapper getSearchServerTrace() {
        return selectTrace(searchServerTrace);
    }

    public final TraceWrapper getSendMessageTrace() {
        return selectTrace(sendMessageTrace);
    }

    public final TraceWrapper getSlideStackActivityLoadTrace() {
        return selectTrace(slideStackActivityLoadTrace);
    }

    public final TraceWrapper getSlideStackMailsListLoadTrace() {
        return selectTrace(slideStackMailsListLoadTrace);
    }

    public final TraceWrapper getSplashScreenTrace() {
        return selectTrace(splashScreenTrace);
    }

    /**
     * The trace of a mail opened from a push, from the launch to the mail on screen.
     */
    public final TraceWrapper getOpenMailTimer() {
        // Uses the same key as getOpenMailByPushTrace, so both getters hand out controllers over
        // one set of traces until it is stopped.
        return getOpenMailByPushTrace();
    }

    /**
     * The part of getOpenMailTimer that loads the mail's content.
     */
    public final TraceWrapper getMailContentTimer() {
        return getLoadContentTrace();
    }

    /**
     * The part of getOpenMailTimer that renders the mail's html.
     */
    public final TraceWrapper getMailRenderTimer() {
        // Uses the same key as getRenderHtmlTrace and shares its live traces.
        return getRenderHtmlTrace();
    }

    public final TraceWrapper getMailListTrace() {
        return selectTrace(mailListTrace);
    }

    public final TraceWrapper getFolderLoadTrace() {
        return selectTrace(folderLoadTrace);
    }

    /**
     * Every method is empty, so callers can use the trace without checking whether tracing is on.
     */
    private static final class TraceStub implements TraceWrapper {

        @Override
        public void incrementCounter(@NonNull String metricName) {

        }

        @Override
        public void incrementCounter(@NonNull String metricName, long value) {

        }

        @Override
        public void start() {

        }

        @Override
        public void stop() {

        }
    }

    /**
     * Passes each call on to the traces under its key. start walks the list captured at creation,
     * while the counters and stop look the key up in traceHolder at call time. After a stop they
     * find nothing and do nothing; if the key has been registered again, they act on the newer
     * traces.
     */
    private static class TraceController implements TraceWrapper {

        private final Pair<String, Collection<TraceWrapper>> entry;
        private final Map<String, Collection<TraceWrapper>> traceHolder;

        public TraceController(Pair<String, Collection<TraceWrapper>> entry,
                               Map<String, Collection<TraceWrapper>> traceHolder) {
            this.traceHolder = traceHolder;
            this.entry = entry;
        }

        @Override
        public void incrementCounter(@NonNull String metricName) {
            Collection<TraceWrapper> traces = traceHolder.get(entry.first);
            if (traces != null) {
                for (TraceWrapper wrapper : traces) {
                    wrapper.incrementCounter(metricName);
                }
            }
        }

        @Override
        public void incrementCounter(@NonNull String metricName, long value) {
            Collection<TraceWrapper> traces = traceHolder.get(entry.first);
            if (traces != null) {
                for (TraceWrapper wrapper : traces) {
                    wrapper.incrementCounter(metricName, value);
                }
            }
        }

        @Override
        public void start() {
            // Once stop has run, this list has been emptied by its iterator, so start on a stopped
            // controller starts nothing.
            for (TraceWrapper trace : entry.second) {
                trace.start();
            }
        }

        @Override
        public void stop() {
            Collection<TraceWrapper> traces = traceHolder.get(entry.first);
            // Null once some controller for this key has stopped and no new get has registered the
            // key again, so a repeated stop does nothing.
            if (traces != null) {
                Iterator<TraceWrapper> iterator = traces.iterator();
                while (iterator.hasNext()) {
                    TraceWrapper trace = iterator.next();
                    trace.stop();
                    // Removing each trace as it stops empties the shared list, and every
                    // controller holding that list sees the change.
                    iterator.remove();
                }
                // Unregistering the key makes the next get create new traces; a controller still
                // holding the old, now empty list keeps it.
                traceHolder.remove(entry.first);
            }
        }
    }
}
