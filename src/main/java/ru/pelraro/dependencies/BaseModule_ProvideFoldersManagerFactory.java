/*
 * A Dagger factory for FoldersManager, which BaseModule takes from the CommonDataManager instance.
 * get() pulls the application context from the provider and routes it through the static
 * provideFoldersManager.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.FoldersManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideFoldersManagerFactory implements Factory<FoldersManager> {
  /**
   * The only field. It is set once in the constructor and read on each get().
   */
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideFoldersManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FoldersManager get() {
    return provideFoldersManager(contextProvider.get());
  }

  public static BaseModule_ProvideFoldersManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideFoldersManagerFactory(contextProvider);
  }

  public static FoldersManager provideFoldersManager(Context context) {
    // A null from the data manager's folders accessor is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideFoldersManager(context));
  }
}
