/*
 * Runnable that runs one watchdog tick by calling the static ANRWatchDog.onTick on the watchdog
 * instance it captured.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor;

public final class ANRWatchDogRunnable implements Runnable {

    public final ANRWatchDog watchDog;

    public ANRWatchDogRunnable(final ANRWatchDog watchDog) {
        this.watchDog = watchDog;
    }

    @Override
    public final void run() {
        ANRWatchDog.onTick(watchDog);
    }
}
