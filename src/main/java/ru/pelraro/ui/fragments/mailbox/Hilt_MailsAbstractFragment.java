/*
 * Hilt base for MailsAbstractFragment, built on HeadersAccessorFragment. It wraps the host context
 * for the fragment component on first use and injects once through
 * MailsAbstractFragment_GeneratedInjector.injectMailsAbstractFragment. The component is reached by
 * casting this fragment to GeneratedComponentManagerHolder. getContext and the cloned layout
 * inflater both use the wrapped context.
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

abstract class Hilt_MailsAbstractFragment extends HeadersAccessorFragment {

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Guards inject, so that the two onAttach overloads do not both inject.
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
      // Creates the wrapper once, from the first host context; later attaches and getContext calls
      // reuse it.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperContext = componentContext;
    // Fails when the fragment is attached to an activity other than the one its wrapper already
    // refers to.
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
    // Cloning the inflater with the wrapper lets inflated views reach this fragment's component.
    return layoutInflaterCloned.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterCloned, this));
  }

  @Override
  public Context getContext() {
    // When detached, returns null unless the fix is disabled, in which case the old wrapper is
    // returned.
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
      ((MailsAbstractFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailsAbstractFragment((MailsAbstractFragment) UnsafeCasts.unsafeCast(this));
    }
  }

}
