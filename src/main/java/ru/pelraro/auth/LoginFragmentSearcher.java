package ru.pelraro.auth;

import androidx.fragment.app.Fragment;

/**
 * A sign-in screen that can tell which of its fragments is the login form.
 */
public interface LoginFragmentSearcher {

    /**
     * @return null when the login form is not among the screen's fragments
     */
    Fragment findLoginFragment();
}
