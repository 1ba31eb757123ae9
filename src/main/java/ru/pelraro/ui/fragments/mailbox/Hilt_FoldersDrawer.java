/*
 * Hilt base for FoldersDrawer. On attach it wraps the host context for the fragment component and
 * injects the drawer once through FoldersDrawer_GeneratedInjector.injectFoldersDrawer. The
 * component is fetched by casting this fragment to GeneratedComponentManagerHolder, rather than
 * from a manager held in this class. Both onAttach overloads run the same two steps in the same
 * order: wrapper first, injection second.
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

public abstract class Hilt_FoldersDrawer extends AbstractDialogAccessFragment {

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * Because this flag is checked, the second of the two onAttach overloads to run does not
     * inject again.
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
            // Read alongside the wrapper creation, so the flag reflects the first context the
            // fragment was attached to.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = componentContext;
        // A different activity on a later attach fails here, because the wrapper already points at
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
        // Inflated views get a context tied to this fragment's component instead of the bare
        // inflater context.
        return layoutInflaterCloned.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterCloned, this));
    }

    @Override
    public Context getContext() {
        // Returns null when detached, unless the get-context fix is disabled; in that case the
        // earlier wrapper is still handed out.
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
            ((FoldersDrawer_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFoldersDrawer((FoldersDrawer) UnsafeCasts.unsafeCast(this));
        }
    }

}
