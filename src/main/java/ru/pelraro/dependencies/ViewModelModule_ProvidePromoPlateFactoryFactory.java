/*
 * Dagger factory that creates the PromoFactory ViewModelModule supplies under
 * providePromoPlateFactory, built from a KasperskyInteractor and the ConfigurationRepository. The
 * two providers are stored on construction and resolved in get(). get() passes them to the static
 * providePromoPlateFactory, which calls ViewModelModule's singleton and checks the result for
 * null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvidePromoPlateFactoryFactory
    implements Factory<PromoFactory> {
  private Provider<KasperskyInteractor> kasperskyInteractorProvider;

  private Provider<ConfigurationRepository> configRepositoryProvider;

  public ViewModelModule_ProvidePromoPlateFactoryFactory(Provider<KasperskyInteractor> kasperskyInteractorProvider, Provider<ConfigurationRepository> configRepositoryProvider) {
    this.kasperskyInteractorProvider = kasperskyInteractorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static ViewModelModule_ProvidePromoPlateFactoryFactory create(Provider<KasperskyInteractor> kasperskyInteractorProvider, Provider<ConfigurationRepository> configRepositoryProvider) {
    return new ViewModelModule_ProvidePromoPlateFactoryFactory(kasperskyInteractorProvider, configRepositoryProvider);
  }

  @Override
  public PromoFactory get() {
    // The Kaspersky interactor is resolved before the configuration repository, so a failure in
    // the first provider leaves the second untouched.
    return providePromoPlateFactory(
        kasperskyInteractorProvider.get(), configRepositoryProvider.get());
  }

  public static PromoFactory providePromoPlateFactory(
      KasperskyInteractor kasperskyInteractor, ConfigurationRepository configRepository) {
    // PromoFactory is also the type ViewModelModule_ProvidePromoPlateInteractorFactory takes as
    // its dependency.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoPlateFactory(kasperskyInteractor, configRepository));
  }
}
