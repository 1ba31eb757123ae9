package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A command whose status tells whether it failed for want of authorization (NO_AUTH,
 * BAD_SESSION), so the caller can have the account signed in again.
 */
public interface AuthorizationAwareCommand {

    CommandStatus<?> getCommandStatus();
}
