package ru.pelraro.ui.auth.universal.logscollector;

/**
 * The data side of the collection of sign-in logs. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface LoginLogsInteractor {
}
