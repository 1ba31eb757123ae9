package ru.pelraro.auth;

/**
 * A screen whose action bar its fragments can hide and show.
 */
public interface ActionBarController {

    void hideActionBar();

    void showActionBar();
}
