/*
 * Dagger factory that creates a FeedbackInteractor from the DataManager, an SSLCertificatesManager
 * and the ConfigurationRepository. Each provider is stored at construction and resolved only
 * inside get(), which passes the three values in that order to the static helper. The helper calls
 * ViewModelModule's singleton and rejects a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFeedbackInteractorFactory
    implements Factory<FeedbackInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

  private Provider<ConfigurationRepository> configRepositoryProvider;

  public ViewModelModule_ProvideFeedbackInteractorFactory(Provider<DataManager> dataManagerProvider,
      Provider<SSLCertificatesManager> sslCertificatesManagerProvider,
      Provider<ConfigurationRepository> configRepositoryProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public FeedbackInteractor get() {
    // Providers are resolved left to right, so if the certificate manager's provider fails, the
    // configuration repository is never resolved and the module method never runs.
    return provideFeedbackInteractor(
        dataManagerProvider.get(),
        sslCertificatesManagerProvider.get(),
        configRepositoryProvider.get());
  }

  public static FeedbackInteractor provideFeedbackInteractor(DataManager dataManager,
      SSLCertificatesManager sslCertificatesManager, ConfigurationRepository configRepository) {
    // Also usable directly when the three dependencies are already built.
    return Preconditions.checkNotNullFromProvides(
        ViewModelModule.INSTANCE.provideFeedbackInteractor(dataManager, sslCertificatesManager, configRepository));
  }
}
