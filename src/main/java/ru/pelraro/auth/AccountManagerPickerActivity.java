/*
 * Lists the accounts of the requested type by name in a plain ListView and returns the tapped one
 * to the caller. Rows and accounts are filled in the same order, so a row's position is the index
 * of the account it shows. A cancelled result is set in advance, and a pick overwrites it.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick one of the app's accounts signed in on the device; the caller gets the
 * account's name and type (RESULT_OK), or RESULT_CANCELED when the user goes back.
 */
@AndroidEntryPoint
public class AccountManagerPickerActivity extends Hilt_AccountManagerPickerActivity {

    @Inject
    Analytics analytics;

    /**
     * Runs parallel to the adapter's names: index i holds the account shown in row i.
     */
    private final List<Account> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accountType = getIntent().getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        if (accountType == null) {
            // Callers that pass no account type get the MAIL_RU accounts.
            accountType = Authenticator.ValidAccountTypes.MAIL_RU.getValue();
        }
        List<String> names = new ArrayList<>();
        for (Account account : Authenticator.getAccountManagerWrapper(this).getAccountsByType(accountType)) {
            accounts.add(account);
            names.add(account.name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> onAccountPicked(accounts.get(position)));
        setContentView(list);
        // Set up front so that back, or any finish without a pick, reports RESULT_CANCELED to the
        // caller.
        setResult(Activity.RESULT_CANCELED);
    }

    private void onAccountPicked(Account account) {
        Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
