/*
 * Gives BaseCommandCompleteDialog Hilt injection without holding a component manager of its own.
 * inject finds the component by casting the fragment to GeneratedComponentManagerHolder, so some
 * class in the hierarchy must implement that interface. onAttach builds the context wrapper and
 * injects once. getContext and the inflater return wrapped contexts.
 */
package ru.pelraro.ui.dialogs;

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

public abstract class Hilt_CreateFolderProgress extends BaseCommandCompleteDialog {
    private ContextWrapper contextWrapper;

    /**
     * Set from isFragmentGetContextFixDisabled. When true, getContext keeps returning the wrapper
     * after the base context is gone.
     */
    private boolean contextFixEnabled;

    private boolean injected = false;

    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    /**
     * Overrides the parent's inject hook, and the injected flag makes repeat calls from either
     * onAttach overload a no-op. The cast throws ClassCastException if no class in the hierarchy
     * implements the component holder interface.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((CreateFolderProgress_GeneratedInjector)
                    ((GeneratedComponentManagerHolder)
                            UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects attaching the same instance to an activity other than the one the wrapper was
        // made for.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) ==
                activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped around this fragment, so they resolve dependencies
        // through it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
