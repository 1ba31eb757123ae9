package ru.pelraro.logic.navigation.restoreauth;

import androidx.annotation.NonNull;

import ru.pelraro.registration.ui.AccountData;

/**
 * The registration form of a mailbox of the service, with the account data typed into it.
 */
public class MailRuRegisterParams extends ReturnParams {

    private static final long serialVersionUID = 1L;

    private final AccountData account;

    public MailRuRegisterParams(AccountData account, boolean hasAccounts) {
        super(hasAccounts);
        this.account = account;
    }

    public AccountData getAccount() {
        return account;
    }

    @NonNull
    @Override
    public String getName() {
        return "mailru_register";
    }
}
