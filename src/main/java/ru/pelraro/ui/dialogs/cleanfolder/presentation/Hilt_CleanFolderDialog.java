/*
 * Sits between BaseCommandCompleteDialog and CleanFolderDialog to wire Hilt injection into the
 * fragment lifecycle. Either onAttach overload first creates the component context wrapper, then
 * runs inject, which looks up the generated entry point and injects the CleanFolderDialog members
 * a single time. getContext and the layout inflater hand out that wrapper instead of the raw host
 * context, so anything built from them sees the Hilt component.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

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

import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;

public abstract class Hilt_CleanFolderDialog extends BaseCommandCompleteDialog {
  /**
   * Guards against injecting twice, since inject is reachable from both onAttach overloads.
   */
  private boolean injected = false;

  /**
   * The field {@link #componentContext} is initialized lazily by this function.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Set only here, when the wrapper is first created; getContext uses it to decide whether the
      // wrapper is still returned after the fragment loses its host.
      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach, and after detach while the flag is false, there is no host context,
    // so null is returned instead of a wrapper.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * A {@link ContextWrapper} for the component manager based base class and the generated base
   * class to share.
   */
  private ContextWrapper componentContext;

  private boolean contextFixApplied;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      CleanFolderDialog_GeneratedInjector injector = ((CleanFolderDialog_GeneratedInjector)(((GeneratedComponentManagerHolder)UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()));
      injector.injectCleanFolderDialog(((CleanFolderDialog)UnsafeCasts.<Object>unsafeCast(this)));
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching again to a different activity is rejected, because the stored wrapper and the
    // component behind it belong to the first activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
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

  /**
   * Override {@link Fragment#onGetLayoutInflater(Bundle)} so that the {@code Fragment}'s
   * {@code LayoutInflater} uses a {@code ContextWrapper} around the Hilt generated component
   * manager instead of the original Context.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
