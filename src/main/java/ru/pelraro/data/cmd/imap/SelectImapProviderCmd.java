/*
 * Looks up stored IMAP provider settings for a login, as a command run on the executor named
 * "IPC". The login is wrapped in an Account, and the delegate is asked for its provider info. The
 * command returns OK with that info, or the IMAP_NOT_FOUND status when the delegate returns null.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectImapProviderCmd extends Command<String, CommandStatus<SerializableProviderInfo>> {

    /**
     * A distinct error subtype lets callers tell a missing provider apart from other error
     * statuses by its class.
     */
    public static class IMAP_NOT_FOUND extends CommandStatus.ERROR<SerializableProviderInfo> {}

    private final CredentialsResolveDelegate resolveDelegate;

    public SelectImapProviderCmd(CredentialsResolveDelegate resolveDelegate, String login) {
        super(login);
        this.resolveDelegate = resolveDelegate;
    }

    @Override
    protected @Nullable CommandStatus<SerializableProviderInfo> onExecute(ExecutorSelector executorSelector) {
        // FIXME: usage of hardcoded string
        Account account = new Account(getParams(), "com.my.mail");
        SerializableProviderInfo info = resolveDelegate.getProviderInfo(account);

        if (info != null) {
            return new CommandStatus.OK<>(info);
        }
        return new IMAP_NOT_FOUND();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
