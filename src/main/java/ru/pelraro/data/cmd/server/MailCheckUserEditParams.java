/*
 * Adds one POST flag, mail_check_disabled, to the account-edit params: true switches the account's
 * mail check off and false switches it on.
 */
package ru.pelraro.data.cmd.server;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Turns the service's mail check of the account off or on.
 */
public class MailCheckUserEditParams extends UserEditCommand.Params {

    @Param(method = HttpMethod.POST, name = "mail_check_disabled")
    private final boolean disabled;

    public MailCheckUserEditParams(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, boolean disabled) {
        super(mailboxContext, dataManager);
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && disabled == ((MailCheckUserEditParams) o).disabled;
    }

    @Override
    public int hashCode() {
        // Adds 1 or 0 for the flag to the base hash times 31, matching equals, which compares the
        // flag after the base fields.
        return super.hashCode() * 31 + (disabled ? 1 : 0);
    }
}
