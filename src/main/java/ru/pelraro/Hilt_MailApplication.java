/*
 * Base class for MailApplication. It lazily builds the Hilt singleton component through
 * ApplicationComponentManager, with the application as its context module. It also fills the
 * application's @Inject fields at the very start of onCreate.
 */
package ru.pelraro;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for MailApplication: holds the singleton component, built on first use, and injects
 * the application's fields once, at the start of onCreate.
 */
public abstract class Hilt_MailApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs only when the manager first asks for the component, not when this field is
   * set.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMailApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MailApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass that calls super first can use its
    // injected fields right away.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes a second call a no-op, so the fields are injected only once.
    if (!injected) {
      injected = true;
      // Safe: the only subclass is MailApplication.
      ((MailApplication_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<MailApplication>unsafeCast(this));
    }
  }
}
