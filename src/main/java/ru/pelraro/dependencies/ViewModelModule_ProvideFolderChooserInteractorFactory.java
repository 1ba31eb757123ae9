/*
 * Dagger factory that yields a FolderChooserInteractor wired to the DataManager and
 * MailAppAnalytics. create() and the constructor store the two providers, and get() resolves both
 * and forwards them to the static helper. The helper calls ViewModelModule's singleton and throws
 * NullPointerException if it returns null.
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
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFolderChooserInteractorFactory
    implements Factory<FolderChooserInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideFolderChooserInteractorFactory(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ViewModelModule_ProvideFolderChooserInteractorFactory create(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideFolderChooserInteractorFactory(dataManagerProvider, analyticsProvider);
  }

  @Override
  public FolderChooserInteractor get() {
    // The data manager is resolved before analytics, and both are looked up afresh each time, so a
    // call may receive new instances when the providers are unscoped.
    return provideFolderChooserInteractor(
        dataManagerProvider.get(), analyticsProvider.get());
  }

  public static FolderChooserInteractor provideFolderChooserInteractor(
      DataManager dataManager, MailAppAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFolderChooserInteractor(dataManager, analytics));
  }
}
