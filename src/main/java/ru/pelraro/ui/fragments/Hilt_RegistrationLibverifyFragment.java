/*
 * Adds Dagger Hilt injection to RegistrationSafetyVerifyMailRuFragment. Attach wraps the base
 * context once and then injects once, and getContext and the inflater return the wrapper. No
 * component manager is kept here. The component is taken from this object through the
 * GeneratedComponentManagerHolder interface, so a superclass must provide generatedComponent.
 */
package ru.pelraro.ui.fragments;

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

import ru.pelraro.ui.fragments.mailbox.RegistrationSafetyVerifyMailRuFragment;

public abstract class Hilt_RegistrationLibverifyFragment extends RegistrationSafetyVerifyMailRuFragment {
  private ContextWrapper componentContext;

  private boolean contextFixApplied;

  /**
   * Guards against injecting twice when both attach overloads run for one attach.
   */
  private boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Re-attaching to a different activity than the one behind the kept wrapper fails this check.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no base context and contextFixApplied is false; otherwise it
    // returns the wrapper built on first attach.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Because this overrides inject, any call to inject on this object, including one from the
      // superclass, runs this injection. The flag is set before injecting, so a failing inject is
      // not retried.
      injected = true;
      ((RegistrationLibverifyFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((RegistrationLibverifyFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
