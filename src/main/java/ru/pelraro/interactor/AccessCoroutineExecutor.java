package ru.pelraro.interactor;

/**
 * Runs the screens' coroutine work that needs access to the account; one for the app (AppModule),
 * injected into the view models.
 */
public interface AccessCoroutineExecutor {
}
