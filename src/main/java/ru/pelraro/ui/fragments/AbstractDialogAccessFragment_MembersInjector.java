/*
 * Dagger members injector that fills the authOperationExecutor field of an
 * AbstractDialogAccessFragment. injectMembers takes a value from the provider and hands it to the
 * static setter, which writes the field directly; that direct write requires the field to be
 * visible from this package.
 */
package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractDialogAccessFragment_MembersInjector implements MembersInjector<AbstractDialogAccessFragment> {
    private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

    public AbstractDialogAccessFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider) {
        this.authOperationExecutorProvider = authOperationExecutorProvider;
    }

    @Override
    public void injectMembers(AbstractDialogAccessFragment instance) {
        // The provider is queried on every injection, so whether fragments share one executor
        // depends on the provider's scope.
        injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.fragments.AbstractDialogAccessFragment.authOperationExecutor")
    public static void injectAuthOperationExecutor(AbstractDialogAccessFragment abstractDialogAccessFragment, AuthOperationExecutor authOperationExecutor) {
        abstractDialogAccessFragment.authOperationExecutor = authOperationExecutor;
    }
}
