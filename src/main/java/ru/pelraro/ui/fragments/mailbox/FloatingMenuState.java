/*
 * Base for reply menu states: the constructor stores the fragment and then calls
 * setupClickListeners, which runs before any subclass fields are initialised.
 */
package ru.pelraro.ui.fragments.mailbox;

public abstract class FloatingMenuState {

    protected final ReplyMenuFragment fragment;

    public FloatingMenuState(ReplyMenuFragment fragment) {
        this.fragment = fragment;
        setupClickListeners();
    }

    protected abstract void setupClickListeners();
}
