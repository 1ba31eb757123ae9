/*
 * Supplies BaseAuthActivity with a LifecycleDelegate. On each create call it passes the bundle
 * stored at construction to BaseAuthActivity.newAppAuthDelegate.
 */
package ru.pelraro.auth;

import android.os.Bundle;

import ru.pelraro.auth.webview.LifecycleDelegate;

public final class AuthActivityDelegateCreator implements BaseAuthActivity.DelegateCreator {
    public final Bundle args;

    public AuthActivityDelegateCreator(Bundle args) {
        this.args = args;
    }

    @Override
    public final LifecycleDelegate create() {
        return BaseAuthActivity.newAppAuthDelegate(args);
    }
}
