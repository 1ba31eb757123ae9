/*
 * Supplies a StringResolver. get() takes a Context from the provider and passes it to
 * BaseModule.INSTANCE.provideStringResolver, and a null result is refused.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.StringResolver;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideStringResolverFactory implements Factory<StringResolver> {
  /**
   * Assigned once in the constructor and read on each get().
   */
  private Provider<Context> contextProvider;

  public BaseModule_ProvideStringResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BaseModule_ProvideStringResolverFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideStringResolverFactory(contextProvider);
  }

  @Override
  public StringResolver get() {
    // Every call repeats the Context lookup and the module call; nothing is cached here.
    return provideStringResolver(contextProvider.get());
  }

  public static StringResolver provideStringResolver(Context context) {
    // checkNotNullFromProvides throws a NullPointerException when BaseModule returns null.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideStringResolver(context));
  }
}
