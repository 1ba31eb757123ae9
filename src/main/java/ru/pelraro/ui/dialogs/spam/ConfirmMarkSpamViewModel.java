package ru.pelraro.ui.dialogs.spam;

import androidx.lifecycle.ViewModel;
import ru.pelraro.utils.StringResolver;

/**
 * The view model of the confirmation of marking mails as spam, which Hilt makes with its interactor.
 */
public class ConfirmMarkSpamViewModel extends ViewModel {

    private final ConfirmMarkSpamInteractor interactor;
    private final StringResolver stringResolver;

    public ConfirmMarkSpamViewModel(ConfirmMarkSpamInteractor interactor, StringResolver stringResolver) {
        this.interactor = interactor;
        this.stringResolver = stringResolver;
    }
}
