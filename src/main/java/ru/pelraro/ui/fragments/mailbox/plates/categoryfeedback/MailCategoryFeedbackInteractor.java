package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

/**
 * The data side of the feedback plate on a mail's category. The component names it for its view model; no screen in the tree
 * calls it yet, so it has no members.
 */
public interface MailCategoryFeedbackInteractor {
}
