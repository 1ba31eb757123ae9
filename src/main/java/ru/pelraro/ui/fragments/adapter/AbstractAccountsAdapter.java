/*
 * Base list adapter that can build a display name for an account from the first and last names
 * stored as account user data.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAccountsAdapter extends BaseAdapter {

    private final AccountManager accountManager;

    public AbstractAccountsAdapter(Context context) {
        this.accountManager = AccountManager.get(context.getApplicationContext());
    }

    /**
     * Looks up both fields on an account of the fixed type and joins the non-empty ones with one
     * space: both set gives "First Last", only a last name gives it alone, and neither gives an
     * empty string.
     */
    protected String getFullName(String accountName) {
        Account myAccount = new Account(accountName, "com.my.mail");
        String firstName = accountManager.getUserData(myAccount, "account_key_first_name");
        String lastName = accountManager.getUserData(myAccount, "account_key_last_name");

        List<String> userParts = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            userParts.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            userParts.add(lastName);
        }
        return TextUtils.join(" ", userParts);
    }
}
