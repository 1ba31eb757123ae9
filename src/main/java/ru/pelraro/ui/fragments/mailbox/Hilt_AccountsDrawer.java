/*
 * Hilt base for AccountsDrawer, which is a dialog access fragment. When attached, it wraps the
 * host context in a Hilt component context and injects the drawer's members once. The component is
 * obtained by casting this fragment to GeneratedComponentManagerHolder, so no component manager is
 * kept here. getContext and the cloned layout inflater both expose the wrapped context, so
 * inflated views and lookups resolve through the fragment component.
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

import ru.pelraro.ui.fragments.AbstractDialogAccessFragment;

public abstract class Hilt_AccountsDrawer extends AbstractDialogAccessFragment {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Prevents a second injection when both onAttach overloads run for the same attach.
     */
    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The fix flag is read once, together with the wrapper, from the first unwrapped
            // context.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = componentContext;
        // Attaching again to another activity fails this check, since the kept wrapper belongs to
        // the first activity.
        Preconditions.checkState(wrapperContext == null
                        || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterCloned = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a component-bound context, so views it inflates see the
        // fragment component.
        return layoutInflaterCloned.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterCloned, this));
    }

    @Override
    public Context getContext() {
        // A detached fragment gets null unless the fix is disabled, in which case the old wrapper
        // keeps being returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AccountsDrawer_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AccountsDrawer) UnsafeCasts.unsafeCast(this));
        }
    }

}
