/*
 * Dagger members injector for AbstractAccessDialogFragment: it holds a Provider of
 * AuthOperationExecutor, and each injectMembers call gets one instance from it and writes it into
 * the fragment's field.
 */
package ru.pelraro.ui.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractAccessDialogFragment_MembersInjector implements MembersInjector<AbstractAccessDialogFragment> {
  /**
   * get() runs once per injectMembers call; whether instances repeat depends on the binding's
   * scope.
   */
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public AbstractAccessDialogFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  public static MembersInjector<AbstractAccessDialogFragment> create(
      Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    return new AbstractAccessDialogFragment_MembersInjector(authOperationExecutorProvider);
  }

  @Override
  public void injectMembers(AbstractAccessDialogFragment instance) {
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  /**
   * Writes the field directly, which works because the field is package-private and this class
   * sits in the same package.
   */
  @InjectedFieldSignature("ru.pelraro.ui.dialogs.AbstractAccessDialogFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(AbstractAccessDialogFragment instance,
      AuthOperationExecutor mAuthOperationExecutor) {
    instance.authOperationExecutor = mAuthOperationExecutor;
  }
}
