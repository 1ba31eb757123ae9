package ru.pelraro.setup;

/**
 * An action run once at every start of the application, after its setup steps.
 */
public interface AppStartup {
    void onAppStartup();
}
