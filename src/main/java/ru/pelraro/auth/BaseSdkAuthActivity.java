package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Sign-in of another app with one of the service's mailboxes on the device: the user picks the
 * account in the dialog of the subclass; the caller gets the account's name and type (RESULT_OK),
 * or RESULT_CANCELED when there is none to pick or the user drops the choice.
 */
@AndroidEntryPoint
public abstract class BaseSdkAuthActivity extends Hilt_BaseSdkAuthActivity implements AccountSelectionListener {

    private static final String ACCOUNT_SELECTION_TAG = "account_selection";

    @Inject
    Analytics analytics;

    @NonNull
    protected abstract DialogFragment createAccountSelectionDialog(List<Account> accounts);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        // After a restore the dialog is back in the fragment manager already.
        if (savedInstanceState == null) {
            List<Account> accounts = new AccountsForSdkAuthProvider(this).getSuitableAccounts();
            if (accounts.isEmpty()) {
                finish();
            } else {
                createAccountSelectionDialog(accounts).show(getSupportFragmentManager(), ACCOUNT_SELECTION_TAG);
            }
        }
    }

    @Override
    public void onAccountSelected(Account account) {
        Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onAccountSelectionCancelled() {
        finish();
    }
}
