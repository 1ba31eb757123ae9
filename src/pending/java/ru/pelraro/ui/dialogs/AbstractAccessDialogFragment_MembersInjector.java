package ru.pelraro.ui.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.profile.AuthOperationExecutor;

/**
 * Field injector for AbstractAccessDialogFragment; it writes straight into the package-private
 * field, so that field must not become private.
 */
@DaggerGenerated
@QualifierMetadata
public final class AbstractAccessDialogFragment_MembersInjector implements MembersInjector<AbstractAccessDialogFragment> {
  /**
   * The signature string must match the field's full name.
   */
  @InjectedFieldSignature("ru.pelraro.ui.dialogs.AbstractAccessDialogFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(AbstractAccessDialogFragment instance,
      AuthOperationExecutor mAuthOperationExecutor) {
    instance.authOperationExecutor = mAuthOperationExecutor;
  }
}
