/*
 * Fills the two injected fields of a CategoriesAndLabelsDialog from providers. injectMembers asks
 * each provider for a value on every call and hands it to a per-field static setter, configuration
 * repository first, then data manager; the static setters can also be called on their own. The
 * setters write the dialog's fields directly, so those fields must stay non-private and keep the
 * names given in the field signatures.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@QualifierMetadata
@DaggerGenerated
public final class CategoriesAndLabelsDialog_MembersInjector implements MembersInjector<CategoriesAndLabelsDialog> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<DataManager> dataManagerProvider;

  public CategoriesAndLabelsDialog_MembersInjector(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<DataManager> dataManagerProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(CategoriesAndLabelsDialog instance) {
    // Providers are queried at injection time, not at construction, so whether each injection gets
    // a new instance depends on the provider.
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.configurationRepository")
  public static void injectConfigurationRepository(CategoriesAndLabelsDialog instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.dataManager")
  public static void injectDataManager(CategoriesAndLabelsDialog instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
