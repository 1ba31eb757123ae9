/*
 * Commons Collections predicate that matches an account against one fixed mailbox profile, using
 * SplashScreenActivity.isProfileAccount.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;

public final class MailboxProfileAccountPredicate implements Predicate {
    public final MailboxProfile profile;

    public MailboxProfileAccountPredicate(MailboxProfile profile) {
        super();
        this.profile = profile;
    }

    @Override
    public final boolean evaluate(Object account) {
        // The argument is cast to Account, so any other object type throws ClassCastException.
        return SplashScreenActivity.isProfileAccount(this.profile, ((Account) account));
    }
}
