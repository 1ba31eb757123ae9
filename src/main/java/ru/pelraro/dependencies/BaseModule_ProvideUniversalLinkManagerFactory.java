/*
 * Supplies a UniversalLinkManager. get() passes a Context from the stored provider to
 * BaseModule.INSTANCE.provideUniversalLinkManager and rejects a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.universallink.UniversalLinkManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideUniversalLinkManagerFactory implements Factory<UniversalLinkManager> {
  /**
   * Assigned once by the constructor; get() is the only place it is read.
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideUniversalLinkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideUniversalLinkManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideUniversalLinkManagerFactory(contextProvider);
  }

  @Override
  public UniversalLinkManager get() {
    // Each call fetches a new Context and calls the module again; this class holds no instance.
    return provideUniversalLinkManager(contextProvider.get());
  }

  public static UniversalLinkManager provideUniversalLinkManager(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null and
    // otherwise returns the manager.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideUniversalLinkManager(context));
  }
}
