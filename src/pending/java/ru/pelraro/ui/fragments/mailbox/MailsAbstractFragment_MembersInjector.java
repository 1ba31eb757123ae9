package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.profile.AuthOperationExecutor;

/**
 * Field setters for dagger; each assigns one injected dependency straight onto the fragment's
 * field, so those fields must stay non-private and keep the names given in the signatures.
 */
@DaggerGenerated
@QualifierMetadata
public final class MailsAbstractFragment_MembersInjector implements MembersInjector<MailsAbstractFragment> {
  /**
   * The signature string must match the real field path, or the injected field is no longer
   * matched to this method.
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
