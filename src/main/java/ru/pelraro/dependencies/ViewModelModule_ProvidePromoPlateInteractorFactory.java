/*
 * Dagger factory that turns a PromoFactory into a PromoPlateInteractor. Its single provider is
 * resolved on each get() and passed to ViewModelModule.providePromoPlateInteractor, whose result
 * is null-checked before it is returned.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvidePromoPlateInteractorFactory
    implements Factory<PromoPlateInteractor> {
  private Provider<PromoFactory> promoFactoryProvider;

  public ViewModelModule_ProvidePromoPlateInteractorFactory(Provider<PromoFactory> promoFactoryProvider) {
    this.promoFactoryProvider = promoFactoryProvider;
  }

  public static ViewModelModule_ProvidePromoPlateInteractorFactory create(Provider<PromoFactory> promoFactoryProvider) {
    return new ViewModelModule_ProvidePromoPlateInteractorFactory(promoFactoryProvider);
  }

  @Override
  public PromoPlateInteractor get() {
    // The PromoFactory is requested from the provider on every call, so this factory holds no
    // instance of its own.
    return providePromoPlateInteractor(promoFactoryProvider.get());
  }

  public static PromoPlateInteractor providePromoPlateInteractor(PromoFactory promoFactory) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoPlateInteractor(promoFactory));
  }
}
