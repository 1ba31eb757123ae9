package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the feedback plate on a mail's category, which Hilt makes with its interactor.
 */
public class MailCategoryFeedbackViewModel extends ViewModel {

    private final MailCategoryFeedbackInteractor interactor;

    public MailCategoryFeedbackViewModel(MailCategoryFeedbackInteractor interactor) {
        this.interactor = interactor;
    }
}
