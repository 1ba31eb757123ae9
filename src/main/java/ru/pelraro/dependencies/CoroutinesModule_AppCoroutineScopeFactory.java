/*
 * Builds a CoroutineScope from a CoroutineDispatcher. get() takes a dispatcher from the stored
 * provider and passes it to CoroutinesModule.INSTANCE.appCoroutineScope, and a null result is
 * rejected.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CoroutinesModule_AppCoroutineScopeFactory implements Factory<CoroutineScope> {
  /**
   * The only dependency; it is assigned once in the constructor and read in get().
   */
  private Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CoroutinesModule_AppCoroutineScopeFactory(Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  public static CoroutinesModule_AppCoroutineScopeFactory create(Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CoroutinesModule_AppCoroutineScopeFactory(coroutineDispatcherProvider);
  }

  @Override
  public CoroutineScope get() {
    // Each get() fetches the dispatcher again and asks the module for a scope; any single shared
    // scope has to come from the provider or the module, not from this class.
    return appCoroutineScope(coroutineDispatcherProvider.get());
  }

  public static CoroutineScope appCoroutineScope(
      CoroutineDispatcher coroutineDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null; otherwise
    // the scope is returned as is.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.appCoroutineScope(coroutineDispatcher));
  }
}
