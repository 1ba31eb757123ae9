package ru.pelraro.logic.cmd;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Makes the account (its login is the params) log in again, as its provider asks ("force-logout"):
 * the delegate marks it unauthorized.
 */
public class ForceLogoutCommand extends Command<String, CommandStatus<?>> {

    private final CredentialsResolveDelegate delegate;

    public ForceLogoutCommand(String login, CredentialsResolveDelegate delegate) {
        super(login);
        this.delegate = delegate;
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        delegate.markUnauthorized(new Account(getParams(), "com.my.mail"));
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The account manager is reached the way SelectImapProviderCmd reaches it.
        return selector.getExecutor("IPC");
    }
}
