package ru.pelraro.ui.dialogs.spam;

/**
 * The data side of the confirmation of marking mails as spam. The component names it for its view model; no screen in the tree
 * calls it yet, so it has no members.
 */
public interface ConfirmMarkSpamInteractor {
}
