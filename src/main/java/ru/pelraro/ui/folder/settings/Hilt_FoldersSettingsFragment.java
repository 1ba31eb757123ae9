/*
 * Hilt base class for FoldersSettingsFragment that injects the fragment's fields on attach and
 * routes its context through a wrapper bound to the fragment component. Attaching runs the
 * superclass first, so super.getContext() is available, then creates the wrapper once and injects
 * once. getContext returns that wrapper, or null when the superclass has no context and the flag
 * read with the wrapper is false. onGetLayoutInflater clones the inflater with a fresh wrapper, so
 * inflated views also see the component. Wrapper and flags are kept for the fragment's lifetime.
 */
package ru.pelraro.ui.folder.settings;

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

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public abstract class Hilt_FoldersSettingsFragment extends AbstractAccessFragmentCore {
    private ContextWrapper componentContext;
    private boolean contextFix;
    /**
     * Guards inject so that the Activity and Context onAttach overloads, which both call it,
     * inject at most once.
     */
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((FoldersSettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((FoldersSettingsFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes on a first attach because no wrapper exists yet; on a later attach it fails with
        // this message unless the wrapper belongs to the same activity.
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
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
