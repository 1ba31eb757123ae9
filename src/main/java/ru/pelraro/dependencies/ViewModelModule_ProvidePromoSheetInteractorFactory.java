/*
 * Dagger factory building a PromoSheetInteractor from a PromoSheetProviderFactory and the
 * DataManager. create() and the constructor store the two providers, and get() resolves them in
 * that order. The values pass through providePromoSheetInteractor to ViewModelModule's singleton,
 * which must return a non-null interactor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvidePromoSheetInteractorFactory
    implements Factory<PromoSheetInteractor> {
  /**
   * Holds a provider of the type that ViewModelModule_ProvidePromoSheetProviderFactoryFactory
   * produces from its six dependencies.
   */
  private Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider;

  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvidePromoSheetInteractorFactory(Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider, Provider<DataManager> dataManagerProvider) {
    this.promoSheetProviderFactoryProvider = promoSheetProviderFactoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvidePromoSheetInteractorFactory create(Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider, Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvidePromoSheetInteractorFactory(promoSheetProviderFactoryProvider, dataManagerProvider);
  }

  @Override
  public PromoSheetInteractor get() {
    // Both providers are resolved on every call; nothing is cached between calls, and a provider
    // that throws stops the module method from running.
    return providePromoSheetInteractor(
        promoSheetProviderFactoryProvider.get(), dataManagerProvider.get());
  }

  public static PromoSheetInteractor providePromoSheetInteractor(
      PromoSheetProviderFactory promoSheetProviderFactory, DataManager dataManager) {
    // A null result from the module throws NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(
        ViewModelModule.INSTANCE.providePromoSheetInteractor(promoSheetProviderFactory, dataManager));
  }
}
