/*
 * Single shared ANR listener that passes each reported ANRError to the static
 * ANRWatchDog.handleAnr.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor;

public final class ANRErrorListener implements ANRWatchDog.ANRListener {

    public static final ANRErrorListener INSTANCE = new ANRErrorListener();

    private ANRErrorListener() {
    }

    @Override
    public final void onAnr(final ANRError error) {
        ANRWatchDog.handleAnr(error);
    }
}
