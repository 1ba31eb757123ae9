/*
 * Dagger factory that assembles a PromoSheetProviderFactory from six dependencies: the
 * DataManager, the ConfigurationRepository, an AccountManagerWrapper, an Android Context, a
 * SmartSortManager and a KasperskyInteractor. The constructor and create() only record the six
 * providers, and nothing is resolved until get(). get() pulls one value from each provider and
 * forwards them to providePromoSheetProviderFactory, which delegates to ViewModelModule's
 * singleton and null-checks the result. The object it produces is the type that
 * ViewModelModule_ProvidePromoSheetInteractorFactory takes as input.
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
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvidePromoSheetProviderFactoryFactory
    implements Factory<PromoSheetProviderFactory> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<Context> contextProvider;

  private Provider<SmartSortManager> smartSortManagerProvider;

  private Provider<KasperskyInteractor> kasperskyInteractorProvider;

  /**
   * Parameter order is fixed here and repeated in create(). The compiler checks providers of
   * different types, but any reordering here needs the same change in create() and in get().
   */
  public ViewModelModule_ProvidePromoSheetProviderFactoryFactory(Provider<DataManager> dataManagerProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<Context> contextProvider, Provider<SmartSortManager> smartSortManagerProvider, Provider<KasperskyInteractor> kasperskyInteractorProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.contextProvider = contextProvider;
    this.smartSortManagerProvider = smartSortManagerProvider;
    this.kasperskyInteractorProvider = kasperskyInteractorProvider;
  }

  public static ViewModelModule_ProvidePromoSheetProviderFactoryFactory create(Provider<DataManager> dataManagerProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<Context> contextProvider, Provider<SmartSortManager> smartSortManagerProvider, Provider<KasperskyInteractor> kasperskyInteractorProvider) {
    return new ViewModelModule_ProvidePromoSheetProviderFactoryFactory(dataManagerProvider, configRepositoryProvider, accountManagerWrapperProvider, contextProvider, smartSortManagerProvider, kasperskyInteractorProvider);
  }

  @Override
  public PromoSheetProviderFactory get() {
    // Values are resolved in declaration order, data manager first and Kaspersky interactor last.
    // A provider that throws stops every later one from being resolved and keeps the module method
    // from running.
    return providePromoSheetProviderFactory(
        dataManagerProvider.get(),
        configRepositoryProvider.get(),
        accountManagerWrapperProvider.get(),
        contextProvider.get(),
        smartSortManagerProvider.get(),
        kasperskyInteractorProvider.get());
  }

  public static PromoSheetProviderFactory providePromoSheetProviderFactory(
      DataManager dataManager, ConfigurationRepository configRepository,
      AccountManagerWrapper accountManagerWrapper, Context context,
      SmartSortManager smartSortManager, KasperskyInteractor kasperskyInteractor) {
    // Arguments are passed in the same six-slot order the module method declares.
    return Preconditions.checkNotNullFromProvides(
        ViewModelModule.INSTANCE.providePromoSheetProviderFactory(dataManager, configRepository,
        accountManagerWrapper, context, smartSortManager, kasperskyInteractor));
  }
}
