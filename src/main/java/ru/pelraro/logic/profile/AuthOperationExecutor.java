package ru.pelraro.logic.profile;

/**
 * Runs the operations of the screens' interactors that need the account's authorization; the
 * app holds one (AuthServiceModule) and the access screens hand it to their interactor factory.
 */
public interface AuthOperationExecutor {
}
