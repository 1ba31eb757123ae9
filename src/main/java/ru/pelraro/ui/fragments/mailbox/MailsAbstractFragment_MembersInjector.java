/*
 * Fills two fields of a mail list fragment from dependency providers. The constructor only stores
 * one provider per field. Then injectMembers asks each provider for a value, tracker first and
 * auth executor second, and passes it to the matching static setter. Each static setter can also
 * be called on its own to fill a single field.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class MailsAbstractFragment_MembersInjector implements MembersInjector<MailsAbstractFragment> {
  /**
   * Asked for a value once per injectMembers call. The same instance is returned only if the
   * provider itself caches.
   */
  private final Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;

  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  /**
   * Nothing is resolved here; the providers are first queried when injectMembers runs.
   */
  public MailsAbstractFragment_MembersInjector(Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider, Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.goToActionAnalyticTrackerProvider = goToActionAnalyticTrackerProvider;
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  @Override
  public void injectMembers(MailsAbstractFragment instance) {
    injectGoToActionAnalyticTracker(instance, goToActionAnalyticTrackerProvider.get());
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  /**
   * The setters assign the fragment's fields directly, so those fields must be visible at least
   * within this package.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment.goToActionAnalyticTracker")
  public static void injectGoToActionAnalyticTracker(MailsAbstractFragment instance,
      GoToActionAnalyticTracker goToActionAnalyticTracker) {
    instance.goToActionAnalyticTracker = goToActionAnalyticTracker;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(MailsAbstractFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }
}
