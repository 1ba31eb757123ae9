/*
 * Dagger factory that gets a SharedPreferences instance from ViewModelModule for the Context its
 * provider supplies. get() resolves the Context each time, and the static helper null-checks the
 * module's result.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideSharedPreferenceFactory
    implements Factory<SharedPreferences> {
  private Provider<Context> contextProvider;

  public ViewModelModule_ProvideSharedPreferenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ViewModelModule_ProvideSharedPreferenceFactory create(Provider<Context> contextProvider) {
    return new ViewModelModule_ProvideSharedPreferenceFactory(contextProvider);
  }

  @Override
  public SharedPreferences get() {
    // The module method decides which preferences are opened; this call only supplies the Context.
    return provideSharedPreference(contextProvider.get());
  }

  public static SharedPreferences provideSharedPreference(Context context) {
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideSharedPreference(context));
  }
}
