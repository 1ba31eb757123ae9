/*
 * Command group that counts the valid stored send-message parameters and, only when that count is
 * zero, deletes each mailbox profile's login download directory through AttachmentHelper. The
 * count command is queued at construction. onExecuteCommand inspects its result after it runs and
 * only then queues the clearing command, which runs on the FILE_IO executor.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetValidSendMessageParamsCountCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteRemoteAttachesCmd extends CommandGroup {
    private final Context context;

    public DeleteRemoteAttachesCmd(Context context) {
        this.context = context;
        addCommand(new GetValidSendMessageParamsCountCmd(context));
    }

    /**
     * Takes the logins as its params and deletes the download directory of each in list order; an
     * empty list deletes nothing.
     */
    private static class ClearRemoteAttachDirCmd extends Command<List<String>, Void> {
        private final Context context;

        ClearRemoteAttachDirCmd(Context context, List<String> params) {
            super(params);
            this.context = context;
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            for (String login : getParams()) {
                AttachmentHelper.deleteLoginDownloadDir(context, login);
            }
            return null;
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            // Selects the FILE_IO executor for the directory deletions.
            return executorSelector.getExecutor("FILE_IO");
        }
    }

    /**
     * Logins are read from the current mailbox profiles at the moment the clearing command is
     * built, not when the group is constructed.
     */
    private List<String> collectLogins() {
        List<String> profileLogins = new ArrayList<>();
        List<MailboxProfile> mailboxProfiles = CommonDataManager.getInstance(context).getMailboxProfiles();
        for (MailboxProfile mailboxProfile : mailboxProfiles) {
            profileLogins.add(mailboxProfile.getLogin());
        }
        return profileLogins;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T o = super.onExecuteCommand(command, executorSelector);
        if (command instanceof GetValidSendMessageParamsCountCmd) {
            // A failed count never triggers deletion, and any nonzero count keeps the directories;
            // for example, a count of 2 leaves them in place.
            if (DatabaseCommandBase.statusOK(o)) {
                AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) o;
                if (response.getCount() == 0) {
                    addCommand(new ClearRemoteAttachDirCmd(context, collectLogins()));
                }
            }
        }
        return o;
    }
}
