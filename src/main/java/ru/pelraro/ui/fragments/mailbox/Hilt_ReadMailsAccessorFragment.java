/*
 * Supplies dependency injection for ReadMailsAccessorFragment through Hilt. On attach, it wraps
 * the host context in a component context and then injects the fragment once through its
 * component. getContext returns the same wrapper, and the layout inflater is cloned with one too,
 * so views and lookups made through either can reach the fragment's component. Both onAttach
 * overloads share the lazy wrapper setup and the one-shot injection guard.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ReadMailsAccessorFragment extends HeadersAccessorFragment {
    /**
     * Created once, on the first attach or getContext call, and kept from then on; a later attach
     * to a different activity fails the check in onAttach(Activity).
     */
    private ContextWrapper componentContext;
    private boolean contextFixed;
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only once, together with the wrapper; when the library's get-context fix is
            // disabled, getContext keeps returning the wrapper even after the fragment loses its
            // host.
            this.contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // A fragment with no host context reports null like a plain fragment, unless the fix flag
        // above is set.
        if (super.getContext() == null && !this.contextFixed) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        // Prevents double injection, because both onAttach overloads call inject.
        if (!this.injected) {
            this.injected = true;
            ((ReadMailsAccessorFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((ReadMailsAccessorFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper made for an earlier activity means the fragment was carried into a new host,
        // and the state check below rejects that by throwing.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a component wrapper so that views inflated for this fragment
        // can reach its injection component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
