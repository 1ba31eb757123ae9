/*
 * Hands Dagger ViewModelModule's NotificationManagerCompat. get() takes the application Context
 * from the provider and passes it through the static provideNotificationManager to the module. The
 * empty @ScopeMetadata marks the binding as unscoped, and this factory caches nothing, so every
 * get() yields a new wrapper.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ViewModelModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final Provider<Context> contextProvider;

  public ViewModelModule_ProvideNotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManager(contextProvider.get());
  }

  public static ViewModelModule_ProvideNotificationManagerFactory create(Provider<Context> contextProvider) {
    return new ViewModelModule_ProvideNotificationManagerFactory(contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManager(Context context) {
    // Null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideNotificationManager(context));
  }
}
