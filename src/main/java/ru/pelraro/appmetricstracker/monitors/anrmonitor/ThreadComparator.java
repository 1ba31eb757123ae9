/*
 * Raw Comparator that orders threads relative to a captured reference thread by delegating to
 * ANRError.Companion.compareThreads.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor;

import java.util.Comparator;

public final class ThreadComparator implements Comparator {

    public final Thread thread;

    public ThreadComparator(final Thread thread) {
        this.thread = thread;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        // Passing anything other than Thread instances throws ClassCastException here.
        return ANRError.Companion.compareThreads(thread, (Thread) a, (Thread) b);
    }
}
