/*
 * Dagger factory that assembles a MailCategoryFeedbackInteractor from a DataManager, a
 * MailAppAnalytics and an Android Context, each held in its own provider. create() and the
 * constructor only store the providers, and nothing is resolved until get(). get() then pulls one
 * value from each provider and passes them through the static helper to ViewModelModule's
 * singleton method.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideCategoryFeedbackInteractorFactory
    implements Factory<MailCategoryFeedbackInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<Context> contextProvider;

  public ViewModelModule_ProvideCategoryFeedbackInteractorFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.contextProvider = contextProvider;
  }

  public static ViewModelModule_ProvideCategoryFeedbackInteractorFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<Context> contextProvider) {
    return new ViewModelModule_ProvideCategoryFeedbackInteractorFactory(
        dataManagerProvider, analyticsProvider, contextProvider);
  }

  @Override
  public MailCategoryFeedbackInteractor get() {
    // Providers are read in the order data manager, analytics, context, which matches the module
    // method's parameter list; each call resolves them again rather than reusing earlier values.
    return provideCategoryFeedbackInteractor(
        dataManagerProvider.get(), analyticsProvider.get(), contextProvider.get());
  }

  public static MailCategoryFeedbackInteractor provideCategoryFeedbackInteractor(
      DataManager dataManager, MailAppAnalytics analytics, Context context) {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        ViewModelModule.INSTANCE.provideCategoryFeedbackInteractor(dataManager, analytics, context));
  }
}
