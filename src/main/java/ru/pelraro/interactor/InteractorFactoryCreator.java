package ru.pelraro.interactor;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainer;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * Makes the interactor factory of an access screen. None of its interactors runs an operation
 * through the auth executor, so the executor is not kept.
 */
public final class InteractorFactoryCreator {

    private InteractorFactoryCreator() {
    }

    @NonNull
    public static InteractorFactory create(@NonNull Context context, @NonNull InteractorObtainer obtainer,
                                           @NonNull InteractorAccessor accessor,
                                           @NonNull AuthOperationExecutor authOperationExecutor) {
        return new InteractorFactoryImpl(context, obtainer, accessor);
    }

    @NonNull
    public static InteractorFactory create(@NonNull Context context, @NonNull InteractorObtainer obtainer,
                                           @NonNull InteractorAccessor accessor) {
        return new InteractorFactoryImpl(context, obtainer, accessor);
    }
}
