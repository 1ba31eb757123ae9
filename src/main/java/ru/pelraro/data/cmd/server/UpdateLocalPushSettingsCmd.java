package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.data.cmd.database.UpdateAccountSyncStatus;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * Records in the account's profile that its push settings are committed (settings_synced), as
 * they go to the push server right after it; a folder merge that adds or removes folders clears
 * the flag again.
 */
public class UpdateLocalPushSettingsCmd extends CommandGroup {

    public UpdateLocalPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        addCommand(new UpdateAccountSyncStatus(context, new UpdateAccountSyncStatus.Params(
                Collections.singletonList(MailboxContextUtil.getLogin(mailboxContext)), true)));
    }
}
