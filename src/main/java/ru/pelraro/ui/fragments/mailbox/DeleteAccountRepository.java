package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Deletes a mailbox on the server. Deletion is confirmed by a code that the server tells in a phone
 * call to the account's phone.
 */
public interface DeleteAccountRepository {

    /**
     * Asks the server to call the account's phone with the confirmation code.
     */
    ObservableFuture<CommandStatus<?>> requestCall(String login);

    /**
     * Asks the server to delete the account; without a code the server answers whether a
     * confirmation is needed first.
     */
    ObservableFuture<CommandStatus<?>> deleteAccount(String login, @Nullable String code);
}
