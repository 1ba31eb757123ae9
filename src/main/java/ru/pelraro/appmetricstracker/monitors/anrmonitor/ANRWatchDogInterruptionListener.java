/*
 * Stateless singleton interruption listener that sends each InterruptedException to the static
 * ANRWatchDog.handleInterruption instead of to the monitor.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor;

public final class ANRWatchDogInterruptionListener implements ANRWatchDog.InterruptionListener {

    public static final ANRWatchDogInterruptionListener INSTANCE = new ANRWatchDogInterruptionListener();

    private ANRWatchDogInterruptionListener() {
    }

    @Override
    public final void onInterrupted(final InterruptedException exception) {
        ANRWatchDog.handleInterruption(exception);
    }
}
