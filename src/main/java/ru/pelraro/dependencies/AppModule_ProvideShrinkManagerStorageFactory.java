/*
 * Supplies ShrinkManagerStorage to the dependency graph. get() takes the application Context from
 * its provider and passes it to AppModule's provideShrinkManagerStorage.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;

/**
 * ScopeMetadata names no scope, so nothing caches the storage, and each request reaches the module
 * again.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideShrinkManagerStorageFactory implements Factory<ShrinkManagerStorage> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideShrinkManagerStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShrinkManagerStorage get() {
    // The context provider is asked again on every get().
    return provideShrinkManagerStorage(contextProvider.get());
  }

  public static AppModule_ProvideShrinkManagerStorageFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideShrinkManagerStorageFactory(contextProvider);
  }

  /**
   * checkNotNullFromProvides throws when the module returns null, so callers never receive a null
   * storage.
   */
  public static ShrinkManagerStorage provideShrinkManagerStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideShrinkManagerStorage(context));
  }
}
