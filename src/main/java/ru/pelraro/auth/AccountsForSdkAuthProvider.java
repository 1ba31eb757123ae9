package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts another app may sign in with through the mail app: the service's own mailboxes
 * (those holding a token of the service), not mailboxes of other providers.
 */
public class AccountsForSdkAuthProvider {

    private final AccountManagerWrapper accountManager;

    public AccountsForSdkAuthProvider(Context context) {
        this.accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    public AccountManagerWrapper getAccountManager() {
        return accountManager;
    }

    public List<Account> getSuitableAccounts() {
        List<Account> suitable = new ArrayList<>();
        for (Account account : accountManager.getAccountsByType(Authenticator.ValidAccountTypes.MAIL_RU.getValue())) {
            if (!TextUtils.isEmpty(accountManager.peekAuthToken(account, "ru.pelraro"))) {
                suitable.add(account);
            }
        }
        return suitable;
    }

    public boolean hasAccount(String login) {
        if (TextUtils.isEmpty(login)) {
            return false;
        }
        for (Account account : getSuitableAccounts()) {
            if (account.name.equalsIgnoreCase(login)) {
                return true;
            }
        }
        return false;
    }
}
