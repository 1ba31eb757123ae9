package ru.pelraro.ui;

/**
 * A fragment that may consume the back press before its activity does.
 */
public interface OnBackPressedCallback {

    /**
     * @return true when the fragment handled the back press
     */
    boolean onBackPressed();
}
