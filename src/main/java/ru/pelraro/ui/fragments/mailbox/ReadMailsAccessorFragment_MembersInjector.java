/*
 * Dagger members injector that sets the two injected fields of ReadMailsAccessorFragment. Each
 * call to injectMembers asks both providers for a value, first the tracker and then the executor.
 * The static setters write straight into the fragment's package-private fields, so those fields
 * cannot be private or final. The providers are supplied at construction and kept for the
 * injector's lifetime.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReadMailsAccessorFragment_MembersInjector implements MembersInjector<ReadMailsAccessorFragment> {
  // Supplies the analytics tracker; whether each get returns a shared instance depends on how the
  // binding is scoped.
  private final Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;

  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public ReadMailsAccessorFragment_MembersInjector(Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider, Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.goToActionAnalyticTrackerProvider = goToActionAnalyticTrackerProvider;
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  @Override
  public void injectMembers(ReadMailsAccessorFragment instance) {
    // The providers are queried at injection time, not when the injector is built.
    injectGoToActionAnalyticTracker(instance, goToActionAnalyticTrackerProvider.get());
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment.goToActionAnalyticTracker")
  public static void injectGoToActionAnalyticTracker(ReadMailsAccessorFragment instance,
      GoToActionAnalyticTracker mGoToActionAnalyticTracker) {
    // Static, so a single field can be injected without an injector instance.
    instance.goToActionAnalyticTracker = mGoToActionAnalyticTracker;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(ReadMailsAccessorFragment instance,
      AuthOperationExecutor mAuthOperationExecutor) {
    instance.authOperationExecutor = mAuthOperationExecutor;
  }
}
