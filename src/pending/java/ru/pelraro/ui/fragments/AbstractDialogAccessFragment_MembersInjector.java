package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractDialogAccessFragment_MembersInjector implements MembersInjector<AbstractDialogAccessFragment> {
    @InjectedFieldSignature
    public static void injectAuthOperationExecutor(AbstractDialogAccessFragment abstractDialogAccessFragment, AuthOperationExecutor authOperationExecutor) {
        abstractDialogAccessFragment.authOperationExecutor = authOperationExecutor;
    }
}
