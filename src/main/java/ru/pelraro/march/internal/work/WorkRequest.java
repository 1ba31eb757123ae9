package ru.pelraro.march.internal.work;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ListenableWorker;

/**
 * One piece of background work: the worker to run, the unique id under which it is enqueued (a
 * second request with the same id while the first waits is not added), its input, what it
 * needs to run and, for periodic work, its period (a periodic request replaces the one of its id).
 */
public final class WorkRequest {

    public enum Constraints {
        /**
         * Runs only while a network is connected.
         */
        NETWORK
    }

    private final Class<? extends ListenableWorker> workerClass;
    private final String uniqueId;
    private final Data inputData;
    @Nullable
    private final Constraints constraints;
    private final long periodSeconds;

    private WorkRequest(Builder<?> builder) {
        workerClass = builder.workerClass;
        uniqueId = builder.uniqueId;
        inputData = builder.inputData;
        constraints = builder.constraints;
        periodSeconds = builder.periodSeconds;
    }

    @NonNull
    public Class<? extends ListenableWorker> getWorkerClass() {
        return workerClass;
    }

    @NonNull
    public String getUniqueId() {
        return uniqueId;
    }

    @NonNull
    public Data getInputData() {
        return inputData;
    }

    @Nullable
    public Constraints getConstraints() {
        return constraints;
    }

    /**
     * The period in seconds of periodic work; 0 for work run once.
     */
    public long getPeriodSeconds() {
        return periodSeconds;
    }

    public static final class Builder<W extends ListenableWorker> {
        private final Class<W> workerClass;
        private final String uniqueId;
        private Data inputData = Data.EMPTY;
        private Constraints constraints;
        private long periodSeconds;

        public Builder(@NonNull Class<W> workerClass, @NonNull String uniqueId) {
            this.workerClass = workerClass;
            this.uniqueId = uniqueId;
        }

        public Builder<W> setInputData(@NonNull Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder<W> setConstraints(@NonNull Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder<W> setPeriod(long seconds) {
            this.periodSeconds = seconds;
            return this;
        }

        public WorkRequest build() {
            return new WorkRequest(this);
        }
    }
}
