/*
 * Supplies a Navigator. get() fetches a Context from the stored provider and hands it to
 * BaseModule.INSTANCE.provideNavigator, and a null result is rejected.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.navigation.Navigator;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideNavigatorFactory implements Factory<Navigator> {
  /**
   * Set once in the constructor and read by get().
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideNavigatorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideNavigatorFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideNavigatorFactory(contextProvider);
  }

  @Override
  public Navigator get() {
    // Each call fetches a Context and asks the module again; nothing is kept here.
    return provideNavigator(contextProvider.get());
  }

  public static Navigator provideNavigator(Context context) {
    // If BaseModule returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNavigator(context));
  }
}
