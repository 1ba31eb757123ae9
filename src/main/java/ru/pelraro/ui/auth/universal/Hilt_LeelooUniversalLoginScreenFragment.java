/*
 * Adds Hilt setup to the universal login fragment. On attach it wraps the host context in a
 * component-aware ContextWrapper, then injects members once through the generated injector.
 * getContext and onGetLayoutInflater both hand out wrapped contexts. The wrapper is built lazily
 * and kept while the fragment lives.
 */
package ru.pelraro.ui.auth.universal;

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

public abstract class Hilt_LeelooUniversalLoginScreenFragment extends UniversalLoginScreenFragment {
    /**
     * Built on first use and reused afterwards; each later getContext call returns this same
     * wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * Holds the result of isFragmentGetContextFixDisabled; when true, getContext no longer returns
     * null just because the base context is null.
     */
    private boolean contextFixApplied;
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        // Both onAttach overloads call inject, so this flag limits member injection to a single
        // run per instance.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((LeelooUniversalLoginScreenFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((LeelooUniversalLoginScreenFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Rejects a second attach to a different activity: an existing wrapper must belong to the
        // activity now passed in.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater over a wrapped context, so views inflated from it get a context tied
        // to this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
