/*
 * Adapts a Kotlin Function0 to Runnable; run passes the action to
 * CredentialsExchangerInteractorImpl.runEvent instead of invoking it directly.
 */
package ru.pelraro.credentialsexchanger.core;

import kotlin.jvm.functions.Function0;

public final class Function0Runnable implements Runnable {
    public final Function0 action;

    public Function0Runnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        CredentialsExchangerInteractorImpl.runEvent(action);
    }
}
