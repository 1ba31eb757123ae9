/*
 * Stateless singleton that passes watchdog thread interruptions to ANRMonitor.logInterruption, so
 * ANRMonitor can record them itself.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor;

public final class ANRMonitorInterruptionListener implements ANRWatchDog.InterruptionListener {

    public static final ANRMonitorInterruptionListener INSTANCE = new ANRMonitorInterruptionListener();

    private ANRMonitorInterruptionListener() {
    }

    @Override
    public final void onInterrupted(final InterruptedException exception) {
        ANRMonitor.logInterruption(exception);
    }
}
