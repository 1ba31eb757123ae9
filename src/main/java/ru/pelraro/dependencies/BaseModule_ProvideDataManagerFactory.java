/*
 * A Dagger factory for the DataManager binding, which reaches CommonDataManager's getInstance
 * through BaseModule. The context provider is its only state. get() reads that provider, then the
 * static provideDataManager calls the module and refuses null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideDataManagerFactory implements Factory<DataManager> {
  /**
   * The metadata above qualifies this as the application context, so the data manager is given the
   * application context rather than an activity.
   */
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideDataManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataManager get() {
    return provideDataManager(contextProvider.get());
  }

  /**
   * create only stores the provider, and nothing is resolved until get().
   */
  public static BaseModule_ProvideDataManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideDataManagerFactory(contextProvider);
  }

  public static DataManager provideDataManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDataManager(context));
  }
}
