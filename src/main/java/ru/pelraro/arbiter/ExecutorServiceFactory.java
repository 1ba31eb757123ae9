package ru.pelraro.arbiter;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Makes the pool of each executor name the arbiter is asked for ("DATABASE", "NETWORK", ...).
 */
public interface ExecutorServiceFactory {

    ThreadPoolExecutor create(String executorName);
}
