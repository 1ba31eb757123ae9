package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Asks the system to run the sync adapter of an authority for an account: once, or, with a
 * period, every period seconds from now on. Without an account it applies to every account of
 * the app. The offline sync (OfflineSyncWorker, once a network is there), the copy into the
 * system contacts (SyncSystemContactsWorker) and the periodic local-push polling of every account
 * (PollLocalPushesWorker) are work. The result is OK with the number of accounts asked for.
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

    static final String ACCOUNT_TYPE = "com.my.mail";

    private final Context context;

    public RequestSyncCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    static Account[] resolveAccounts(Context context, @Nullable Account account) {
        return account != null ? new Account[]{account} : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        Bundle extras = new Bundle(params.extras);
        if (params.forced) {
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        }
        Account[] accounts = resolveAccounts(context, params.account);
        for (Account account : accounts) {
            if (OfflineSyncWorker.AUTHORITY.equals(params.authority)) {
                Locator.locate(context, WorkScheduler.class).enqueue(OfflineSyncWorker.request(account, extras));
            } else if (ContactsContract.AUTHORITY.equals(params.authority)) {
                Locator.locate(context, WorkScheduler.class).enqueue(SyncSystemContactsWorker.request(account));
            } else if (CancelSyncLocalPushesCommand.LOCAL_PUSHES_AUTHORITY.equals(params.authority) && params.period > 0) {
                Locator.locate(context, WorkScheduler.class).enqueue(PollLocalPushesWorker.request(params.period));
            } else if (params.period > 0) {
                ContentResolver.addPeriodicSync(account, params.authority, extras, params.period);
            } else {
                ContentResolver.requestSync(account, params.authority, extras);
            }
        }
        return new CommandStatus.OK<>(accounts.length);
    }

    public static class Params {
        @Nullable
        private final Account account;
        private final String authority;
        private final Bundle extras;
        private final long period;
        private boolean forced;

        public Params(@Nullable Account account, String authority, Bundle extras) {
            this(account, authority, extras, 0);
        }

        /**
         * With a positive period, in seconds, the sync is made periodic.
         */
        public Params(@Nullable Account account, String authority, Bundle extras, long period) {
            this.account = account;
            this.authority = authority;
            this.extras = extras;
            this.period = period;
        }

        /**
         * Runs the sync at once, even where the user turned automatic sync off.
         */
        public void setForced() {
            forced = true;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return period == params.period && forced == params.forced && Objects.equals(account, params.account)
                    && Objects.equals(authority, params.authority);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, authority, period, forced);
        }
    }
}
