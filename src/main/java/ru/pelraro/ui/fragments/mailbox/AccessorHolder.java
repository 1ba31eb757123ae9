package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * An activity that gives its fragments and dialogs the accessors through which they run their
 * access-checked actions.
 */
public interface AccessorHolder {

    @NonNull
    InteractorAccessor getInteractorAccessor();

    @NonNull
    SimpleAccessor getSimpleAccessor();
}
