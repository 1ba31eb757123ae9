/*
 * Carries a service intent through WorkManager. Params stores the intent as a URI string under a
 * single key of the input Data and reads it back. doSafeWork rebuilds the Intent from that string,
 * asks the DataManager to run it through runIntentCommand and waits for the result.
 * StartServiceCommand calls startService with its intent and turns the platform's refusals into an
 * error status instead of a thrown exception.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.net.URISyntaxException;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.serialization.SerializableIntent;

/**
 * Starts a service intent later, from work, where the caller (a broadcast receiver) could not
 * bind the service itself. The intent comes in the input data (see {@link Params}).
 */
@LogConfig(logTag = "StartServiceWorker", logLevel = Level.D)
public class StartServiceWorker extends SafeDependenciesWorker {

    private static final Log LOG = Log.getLog(StartServiceWorker.class);

    private final Provider<DataManager> dataManagerProvider;

    public StartServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters,
                              Provider<DataManager> dataManagerProvider,
                              Provider<MailAppAnalytics> analyticsProvider,
                              SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, workerParameters, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Params params = Params.fromData(getInputData());
        SerializableIntent serializableIntent = params.getIntent();
        // Input saved without an intent (toData writes a null string) or with no key at all
        // arrives here as null. It ends in failure rather than a retry, because the same input
        // would fail the same way.
        if (serializableIntent == null) {
            LOG.w("No intent to start");
            return Result.failure();
        }
        Intent intent;
        try {
            // The stored text is parsed back as a URI. Text that does not parse also ends the work
            // in failure.
            intent = serializableIntent.getIntent();
        } catch (URISyntaxException e) {
            LOG.e("Stored intent can not be read", e);
            return Result.failure();
        }
        return awaitResult(dataManagerProvider.get().runIntentCommand(intent));
    }

    /**
     * The worker's input: the intent to start.
     */
    public static class Params {

        private static final String KEY_INTENT = "start_service_intent";

        private SerializableIntent intent;

        public SerializableIntent getIntent() {
            return intent;
        }

        public void setIntent(SerializableIntent intent) {
            this.intent = intent;
        }

        /**
         * With no intent set, the key holds null, which fromData reads back as a Params whose
         * intent is null.
         */
        public Data toData() {
            return new Data.Builder()
                    .putString(KEY_INTENT, intent == null ? null : intent.getUri())
                    .build();
        }

        public static Params fromData(Data data) {
            Params params = new Params();
            String uri = data.getString(KEY_INTENT);
            // Only a present string is wrapped, so a missing key leaves getIntent returning null.
            if (uri != null) {
                params.setIntent(new SerializableIntent(uri));
            }
            return params;
        }
    }

    /**
     * Starts the service of the intent; a start the system refuses (for one, from the background)
     * ends in an error with its exception.
     */
    public static class StartServiceCommand extends Command<Intent, CommandStatus<?>> {

        private final Context context;

        public StartServiceCommand(Context context, Intent intent) {
            super(intent);
            // Keeps the application context, so the command does not hold the caller's activity or
            // receiver context for as long as it lives.
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            // The platform throws IllegalStateException when a background start is not allowed,
            // and SecurityException when the app may not start that service. Both become an ERROR
            // status carrying the exception, while any other exception still propagates.
            try {
                context.startService(getParams());
                return new CommandStatus.OK<>();
            } catch (IllegalStateException | SecurityException e) {
                LOG.w("Unable to start service", e);
                return new CommandStatus.ERROR<>(e);
            }
        }
    }
}
