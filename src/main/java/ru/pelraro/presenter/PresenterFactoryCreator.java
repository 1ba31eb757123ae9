package ru.pelraro.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.interactor.InteractorFactory;

/**
 * Makes the presenter factory of an access screen over the screen's interactor factory.
 */
public final class PresenterFactoryCreator {

    private PresenterFactoryCreator() {
    }

    @NonNull
    public static PresenterFactory create(@NonNull Context context, @NonNull InteractorFactory interactorFactory) {
        return new PresenterFactoryImpl(context, interactorFactory);
    }
}
