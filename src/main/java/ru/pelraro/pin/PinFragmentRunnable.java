/*
 * Wraps PinFragmentBase.runDeferred as a Runnable bound to one fragment, so the call can be handed
 * to anything that accepts a Runnable.
 */
package ru.pelraro.pin;

public final class PinFragmentRunnable implements Runnable {
    public final PinFragmentBase fragment;

    public PinFragmentRunnable(PinFragmentBase pinFragmentBase) {
        this.fragment = pinFragmentBase;
    }

    @Override
    public final void run() {
        PinFragmentBase.runDeferred(this.fragment);
    }
}
