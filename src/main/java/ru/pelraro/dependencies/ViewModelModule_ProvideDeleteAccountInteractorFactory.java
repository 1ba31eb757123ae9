/*
 * Dagger factory building a DeleteAccountInteractor from three dependencies: the DataManager, the
 * NetworkManager and MailAppAnalytics. The constructor stores their providers, and get() resolves
 * each one and passes them to the static helper. The helper delegates to ViewModelModule's
 * singleton and checks that the result is not null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideDeleteAccountInteractorFactory
    implements Factory<DeleteAccountInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideDeleteAccountInteractorFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DeleteAccountInteractor get() {
    // A provider that throws while resolving stops construction before the module method runs, and
    // none of the three values is kept between calls.
    return provideDeleteAccountInteractor(
        dataManagerProvider.get(), networkManagerProvider.get(), analyticsProvider.get());
  }

  public static DeleteAccountInteractor provideDeleteAccountInteractor(
      DataManager dataManager, NetworkManager networkManager, MailAppAnalytics analytics) {
    // Arguments follow the order of the module method's signature.
    return Preconditions.checkNotNullFromProvides(
        ViewModelModule.INSTANCE.provideDeleteAccountInteractor(dataManager, networkManager, analytics));
  }
}
