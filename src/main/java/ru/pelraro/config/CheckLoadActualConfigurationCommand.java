/*
 * Blocks on the default executor until a caller-supplied configuration future completes or the
 * timeout runs out. Returns OK only if the load finished in time with an OK status. Interruption,
 * timeout, an execution failure and a non-OK load result all become an ERROR status without data.
 * The performance monitor's timeout trace measures the wait.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CheckLoadActualConfigurationCommand")
public class CheckLoadActualConfigurationCommand extends Command<CheckLoadActualConfigurationCommand.Params, CommandStatus> {

    private static final Log log = Log.getLog(CheckLoadActualConfigurationCommand.class);

    private final PerformanceMonitor performanceMonitor;
    private final ObservableFuture<CommandStatus<Configuration>> configFuture;

    public CheckLoadActualConfigurationCommand(Context context, ObservableFuture<CommandStatus<Configuration>> configFuture, long timeout, TimeUnit unit) {
        super(new Params(timeout, unit));
        performanceMonitor = PerformanceMonitor.getInstance(context);
        this.configFuture = configFuture;
    }

    @Override
    @Nullable
    protected CommandStatus onExecute(ExecutorSelector selector) {
        long timeout = getParams().getTimeout();
        TimeUnit unit = getParams().getUnit();

        CommandStatus<Configuration> actualConfigStatus;
        try {
            // The trace starts just before the blocking wait. The finally block stops it on every
            // path, including the early ERROR return from the catch.
            performanceMonitor.getConfigLoadingWithTimeoutTrace().start();
            actualConfigStatus = configFuture.getOrThrow(timeout, unit);
        } catch (InterruptedException | TimeoutException | ExecutionException e) {
            // The message names the configured wait. For example, a timeout of 5 in
            // TimeUnit.SECONDS logs "... in : 5 SECONDS".
            log.e("Unable to load actual configuration in : "+timeout+" "+unit.toString());
            return new CommandStatus.ERROR<>();
        } finally {
            performanceMonitor.getConfigLoadingWithTimeoutTrace().stop();
        }

        // A future that completed in time can still hold a failed status, so statusOK makes the
        // final decision.
        if (NetworkCommand.statusOK(actualConfigStatus)) {
            log.d("Actual configuration is " + actualConfigStatus);
            return new CommandStatus.OK<>();
        }

        log.d("Failed to load configuration");
        return new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }

    public static class Params {
        private final long timeout;
        private final TimeUnit unit;

        /**
         * The boxed Long is unboxed into the primitive field, so a null timeout throws a
         * NullPointerException here.
         */
        public Params(Long timeout, TimeUnit unit) {
            this.timeout = timeout;
            this.unit = unit;
        }

        public TimeUnit getUnit() {
            return unit;
        }

        public long getTimeout() {
            return timeout;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Compares the raw number and the unit, so 5 SECONDS and 5000 MILLISECONDS are not
            // equal.
            if (timeout != params.timeout) return false;
            return unit == params.unit;

        }

        @Override
        public int hashCode() {
            // Folds the 64-bit timeout into an int by XORing its high half into its low half, then
            // mixes in the unit's hash, using 0 for a null unit.
            int result = (int) (timeout ^ (timeout >>> 32));
            result = 31 * result + (unit != null ? unit.hashCode() : 0);
            return result;
        }
    }
}
