package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.logic.plates.PeriodStorage;

/**
 * Gives the storages that configuration-driven rules keep their state in.
 */
public interface StorageProvider {

    /** The application's context. */
    Context getContext();

    HelpersStorage getHelpersStorage();

    /**
     * Persistent storage of one plate's rule on one event.
     */
    PeriodStorage getPeriodStorage(String plateId, String event);

    /**
     * In-memory storage of one plate's rule on one event: the same instance for the whole process.
     */
    PeriodStorage getInMemoryPeriodStorage(String plateId, String event);

    /**
     * The persistent storage, under the name the plate presenter uses for its timestamps.
     */
    PeriodStorage getTimestampStorage(String plateId, String event);

    /**
     * The in-memory storage, under the name the plate presenter uses for its counter rules.
     */
    PeriodStorage getCounterStorage(String plateId, String event);
}
