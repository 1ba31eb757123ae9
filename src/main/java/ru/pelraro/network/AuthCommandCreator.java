package ru.pelraro.network;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Makes the command that signs an account in again, for one kind of authorization named by
 * getName.
 */
public interface AuthCommandCreator {

    Command<?, CommandStatus<?>> createAuthCommand(Context context, String login);

    String getName();
}
