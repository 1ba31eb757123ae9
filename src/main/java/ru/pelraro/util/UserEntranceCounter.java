/*
 * Keeps a per-login entrance count in account user data under "user_entrance_counter", parsed and
 * written back through SlidingValue. Each call rebuilds the Account from the login and a fixed
 * account type. The instance lock only orders callers sharing one instance, and create returns a
 * new instance on every call.
 */
package ru.pelraro.util;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.utils.datastructures.SlidingValue;

public class UserEntranceCounter {

    private final Context context;

    public UserEntranceCounter(Context context) {
        this.context = context;
    }

    public static UserEntranceCounter create(Context context) {
        return new UserEntranceCounter(context);
    }

    public int getEntranceCount(String login) {
        synchronized (this) {
            AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(login, "com.my.mail");

            String countData = am.getUserData(account, "user_entrance_counter");
            SlidingValue slidingValue = new SlidingValue(countData);
            return slidingValue.getValue();
        }

    }

    /**
     * Reads, increments and writes back in one locked block, so two increments through the same
     * instance cannot both read the same old value.
     */
    public void incrementEntranceCount(String login) {
        synchronized (this) {
            AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(login, "com.my.mail");

            String countData = am.getUserData(account, "user_entrance_counter");
            SlidingValue slidingValue = new SlidingValue(countData);
            slidingValue.increment();

            am.setUserData(account, "user_entrance_counter",
                    slidingValue.serialize());
        }
    }
}
