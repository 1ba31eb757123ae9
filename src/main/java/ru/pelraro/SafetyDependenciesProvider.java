package ru.pelraro;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Guards the dependencies that code started from outside the application's own start (the
 * workers WorkManager builds) reaches through its lazy providers: they are built from the services
 * the application registers in onCreate, which may still be running on the main thread when such
 * code starts on another one. One instance for the application.
 */
public class SafetyDependenciesProvider {

    private final CountDownLatch mReady = new CountDownLatch(1);

    /**
     * Called by the application once its services are registered and its setup steps have run.
     */
    public void onDependenciesReady() {
        mReady.countDown();
    }

    /**
     * Blocks until the application has made its dependencies ready, or the timeout passes.
     *
     * @return true when they are ready
     */
    public boolean awaitDependencies(long timeout, TimeUnit unit) throws InterruptedException {
        return mReady.await(timeout, unit);
    }
}
