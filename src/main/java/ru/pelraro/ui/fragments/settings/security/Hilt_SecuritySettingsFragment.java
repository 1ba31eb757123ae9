/*
 * Base class that adds dependency injection to SecuritySettingsFragment. On attach it wraps the
 * host context in a component context and injects the fragment's fields once through
 * SecuritySettingsFragment_GeneratedInjector. getContext and the layout inflater both hand out
 * that wrapper, so both code and inflated views see the component context. The wrapper is created
 * once and tied to the first host, and attaching to a different activity fails a state check.
 */
package ru.pelraro.ui.fragments.settings.security;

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

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public abstract class Hilt_SecuritySettingsFragment extends AbstractAccessFragment {
    private ContextWrapper componentContextWrapper;
    private boolean hasFixedContext;
    private boolean injected = false;

    /**
     * Does work only until the wrapper exists, so the wrapper stays tied to the context of the
     * first attach.
     */
    private void initializeComponentContext() {
        if (this.componentContextWrapper == null) {
            this.componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasFixedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns null while detached unless hasFixedContext is set. Otherwise it builds the wrapper
     * on demand and returns it in place of the raw context.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasFixedContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContextWrapper;
    }

    /**
     * The injected flag limits injection to one pass, even when both onAttach overloads run for
     * the same attach.
     */
    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SecuritySettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((SecuritySettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContextWrapper;
        boolean sameActivity = true;
        // A wrapper from an earlier attach whose activity differs from this one makes the state
        // check below throw.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Cloning the inflater around a component wrapper gives views inflated for this fragment the
     * component context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}
