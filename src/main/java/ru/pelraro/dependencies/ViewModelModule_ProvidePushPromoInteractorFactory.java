/*
 * Dagger factory that creates a PushPromoInteractor from an Android Context, a
 * NotificationManagerCompat and a SharedPreferences instance. The constructor or create() stores
 * the three providers, and get() resolves them in that order. The values then pass through
 * providePushPromoInteractor to ViewModelModule's singleton, whose non-null result is returned.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvidePushPromoInteractorFactory
    implements Factory<PushPromoInteractor> {
  private Provider<Context> contextProvider;

  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  /**
   * SharedPreferences is the type ViewModelModule_ProvideSharedPreferenceFactory produces, so that
   * factory is one possible source for this provider.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  public ViewModelModule_ProvidePushPromoInteractorFactory(Provider<Context> contextProvider, Provider<NotificationManagerCompat> notificationManagerCompatProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static ViewModelModule_ProvidePushPromoInteractorFactory create(Provider<Context> contextProvider, Provider<NotificationManagerCompat> notificationManagerCompatProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ViewModelModule_ProvidePushPromoInteractorFactory(contextProvider, notificationManagerCompatProvider, sharedPreferencesProvider);
  }

  @Override
  public PushPromoInteractor get() {
    // Each call resolves all three providers again, so this factory caches neither the interactor
    // nor its inputs.
    return providePushPromoInteractor(
        contextProvider.get(),
        notificationManagerCompatProvider.get(),
        sharedPreferencesProvider.get());
  }

  public static PushPromoInteractor providePushPromoInteractor(Context context,
      NotificationManagerCompat notificationManagerCompat, SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        ViewModelModule.INSTANCE.providePushPromoInteractor(context, notificationManagerCompat, sharedPreferences));
  }
}
