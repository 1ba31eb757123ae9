/*
 * Sets up Hilt injection for ConfirmationQuestionFragment, which extends BaseAuthFragment. The
 * first attach wraps the base context so that lookups reach this fragment's component, and then
 * injects the fields a single time. The component manager is created on first use and shared by
 * generatedComponent and inject. getContext, the layout inflater and the default ViewModel factory
 * all route through the same wrapper or component.
 */
package ru.pelraro.registration.ui;

import ru.pelraro.auth.BaseAuthFragment;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ConfirmationQuestionFragment extends BaseAuthFragment implements GeneratedComponentManagerHolder {

  /**
   * Volatile, so the double-checked creation below publishes a complete manager to every thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object lock = new Object();

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Guards inject, since both onAttach overloads call it during one attach.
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
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperContext = componentContext;
    // The check passes on first attach (no wrapper yet) and on reattach to the same activity;
    // otherwise it throws.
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
    // Clones the inflater over a wrapper, so views inflated here see the fragment's component in
    // their context.
    return layoutInflaterCloned.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterCloned, this));
  }

  @Override
  public Context getContext() {
    // Before attach or after detach there is no base context, so null is returned; if the flag
    // read at first attach disabled this, the kept wrapper is returned instead.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Overridable, so a subclass can supply its own manager; the locking in componentManager calls
   * it at most once per fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        // Rechecked under the lock, because another thread may have created the manager between
        // the first check and the lock.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ConfirmationQuestionFragment_GeneratedInjector) generatedComponent())
          .injectConfirmationQuestionFragment((ConfirmationQuestionFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory handles ViewModels asked for by this fragment, with the inherited default
    // factory as its fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
