package ru.pelraro.logic.gotoaction;

/**
 * Handles the "go to" actions of the mails in the list; one for the app (AppModule), handed from
 * the access fragment to the list's view type factories.
 */
public interface GoToActionInMailsListHandler {
}
