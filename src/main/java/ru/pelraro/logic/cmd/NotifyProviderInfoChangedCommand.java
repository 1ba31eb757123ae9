/*
 * Saves new provider info for an account through a CredentialsResolveDelegate, on the IPC
 * executor. It returns OK once the save call returns. The login and provider info travel in
 * Params, which compares the provider info by its serialized form, so two commands carrying equal
 * info for the same login count as the same command.
 */
package ru.pelraro.logic.cmd;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate;
import ru.pelraro.data.cmd.imap.SerializableProviderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Tells the account that its provider's servers changed ("soft-switch"): the new provider info is
 * saved for it through the delegate, so the account's next connection uses those servers.
 */
public class NotifyProviderInfoChangedCommand extends Command<NotifyProviderInfoChangedCommand.Params, CommandStatus<?>> {

    private final CredentialsResolveDelegate delegate;

    public NotifyProviderInfoChangedCommand(String login, SerializableProviderInfo providerInfo, CredentialsResolveDelegate delegate) {
        super(new Params(login, providerInfo));
        this.delegate = delegate;
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // The Account is built from the login with a fixed account type. An exception from the
        // delegate leaves onExecute without returning a status.
        delegate.saveProviderInfo(new Account(getParams().getLogin(), "com.my.mail"), getParams().getProviderInfo());
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor named IPC instead of the default selection.
        return selector.getExecutor("IPC");
    }

    public static class Params {
        private final String login;
        private final SerializableProviderInfo providerInfo;

        public Params(String login, SerializableProviderInfo providerInfo) {
            this.login = login;
            this.providerInfo = providerInfo;
        }

        public String getLogin() {
            return login;
        }

        public SerializableProviderInfo getProviderInfo() {
            return providerInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // Provider info is compared through serialize(), so separate instances with the same
            // content are equal.
            return login.equals(params.login) && providerInfo.serialize().equals(params.providerInfo.serialize());
        }

        @Override
        public int hashCode() {
            // Hashing only the login stays consistent with equals, because equal params always
            // share a login.
            return login.hashCode();
        }
    }
}
