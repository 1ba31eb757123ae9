/*
 * Dagger factory producing a LoginLogsInteractor from an Android Context and the DataManager.
 * create() or the constructor captures the two providers, and get() resolves them, context first.
 * The values then pass through provideLoginLogsInteractor to ViewModelModule's singleton, and a
 * null result is rejected.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideLoginLogsInteractorFactory
    implements Factory<LoginLogsInteractor> {
  private Provider<Context> contextProvider;

  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideLoginLogsInteractorFactory(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvideLoginLogsInteractorFactory create(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideLoginLogsInteractorFactory(contextProvider, dataManagerProvider);
  }

  @Override
  public LoginLogsInteractor get() {
    // The order only has to match the module method's (context, dataManager) signature; both
    // values are fetched afresh on each call.
    return provideLoginLogsInteractor(contextProvider.get(), dataManagerProvider.get());
  }

  public static LoginLogsInteractor provideLoginLogsInteractor(Context context,
      DataManager dataManager) {
    // Callers that already hold both values can invoke this directly.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideLoginLogsInteractor(context, dataManager));
  }
}
