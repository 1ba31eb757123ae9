/*
 * Sends push settings only while the local profile still has them unsynced. The group starts with
 * a query for profiles whose synced status is false. When that query's result passes through
 * onExecuteCommand, the group looks for the profile with the context's login. On a match it
 * appends two commands that run after the query: first the one that records the settings as
 * synced, then the one that sends them.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import javax.annotation.CheckForNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectAccountWithSyncedStatus;
import ru.pelraro.data.cmd.server.pusher.SendPushSettingsCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the account's push settings only when its profile still marks them as not committed
 * (settings_synced false), recording them as committed first.
 */
public class SendPushSettingsNotCommittedCmd extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;

    public SendPushSettingsNotCommittedCmd(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        // The query is the group's only command at first; the other two are added only once its
        // result has been seen.
        addCommand(new SelectAccountWithSyncedStatus(context, Boolean.FALSE));
    }

    @Override
    @CheckForNull
    @Nullable
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        // Each command runs through the parent first, and its result is returned unchanged whether
        // or not more commands get queued.
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectAccountWithSyncedStatus && result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response =
                    (AsyncDbHandler.CommonResponse<MailboxProfile, String>) result;
            String login = MailboxContextUtil.getLogin(mailboxContext);
            // With null items or no profile for this login, nothing is added and the group ends
            // after the query.
            if (response.getItems() != null) {
                for (MailboxProfile profile : response.getItems()) {
                    if (profile.getLogin().equals(login)) {
                        addCommand(new UpdateLocalPushSettingsCmd(context, mailboxContext));
                        addCommand(new SendPushSettingsCmd(context, mailboxContext));
                        // Stops at the first match, so the two commands are queued once even if
                        // several unsynced profiles share the login.
                        break;
                    }
                }
            }
        }
        return result;
    }
}
