/*
 * Dagger members injector for MailViewFragment with a single dependency. injectMembers takes a
 * value from the AuthOperationExecutor provider on each call and passes it to the static helper,
 * which assigns the fragment's authOperationExecutor field directly.
 */
package ru.pelraro.ui.fragments.mailbox;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
  private final Provider<AuthOperationExecutor> mAuthOperationExecutorProvider;

  public MailViewFragment_MembersInjector(Provider<AuthOperationExecutor> mAuthOperationExecutorProvider) {
    this.mAuthOperationExecutorProvider = mAuthOperationExecutorProvider;
  }

  @Override
  public void injectMembers(MailViewFragment instance) {
    injectAuthOperationExecutor(instance, mAuthOperationExecutorProvider.get());
  }

  /**
   * The annotation names the field being set; the helper is static, so it can be called without an
   * injector instance.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailViewFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(MailViewFragment instance,
      AuthOperationExecutor mAuthOperationExecutor) {
    instance.authOperationExecutor = mAuthOperationExecutor;
  }
}
