/*
 * A Dagger factory that turns the injected application context into the AccountManagerWrapper
 * binding by calling provideAccountManager on BaseModule's INSTANCE. The factory holds only the
 * context provider and keeps no wrapper of its own. The Singleton scope recorded in the metadata
 * is applied by the component, so a direct get() here calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideAccountManagerFactory implements Factory<AccountManagerWrapper> {
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideAccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManagerWrapper get() {
    return provideAccountManager(contextProvider.get());
  }

  public static BaseModule_ProvideAccountManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideAccountManagerFactory(contextProvider);
  }

  public static AccountManagerWrapper provideAccountManager(Context context) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAccountManager(context));
  }
}
