package ru.pelraro.auth;

import android.accounts.Account;

/**
 * Hears which account the user chose in an account selection dialog, or that the choice was
 * dropped.
 */
public interface AccountSelectionListener {

    void onAccountSelected(Account account);

    void onAccountSelectionCancelled();
}
