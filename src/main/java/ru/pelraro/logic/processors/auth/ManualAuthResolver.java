package ru.pelraro.logic.processors.auth;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks the user to sign in again when the account's authorization can't be renewed by itself;
 * the dialog is shown over the activity last attached.
 */
public interface ManualAuthResolver {

    void attachActivity(FragmentActivity activity);
}
