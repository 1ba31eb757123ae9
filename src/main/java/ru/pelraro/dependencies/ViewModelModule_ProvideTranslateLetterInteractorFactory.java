/*
 * Dagger factory that yields a TranslateLetterInteractor built from the DataManager and
 * MailAppAnalytics. The two providers are stored on construction and resolved on each get(), data
 * manager first. The values then pass through provideTranslateLetterInteractor to
 * ViewModelModule's singleton, which must not return null.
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideTranslateLetterInteractorFactory
    implements Factory<TranslateLetterInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideTranslateLetterInteractorFactory(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ViewModelModule_ProvideTranslateLetterInteractorFactory create(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideTranslateLetterInteractorFactory(dataManagerProvider, analyticsProvider);
  }

  @Override
  public TranslateLetterInteractor get() {
    // Nothing is cached, so every request asks the module again for an interactor with freshly
    // resolved dependencies.
    return provideTranslateLetterInteractor(
        dataManagerProvider.get(), analyticsProvider.get());
  }

  public static TranslateLetterInteractor provideTranslateLetterInteractor(
      DataManager dataManager, MailAppAnalytics analytics) {
    // A null result throws NullPointerException here; the static method also serves callers that
    // already hold both dependencies.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideTranslateLetterInteractor(dataManager, analytics));
  }
}
