package ru.pelraro.auth;

/**
 * A sign-in screen that puts its login form in place when a fragment asks for it.
 */
public interface LoginFragmentInitializer {

    void initLoginFragment();
}
