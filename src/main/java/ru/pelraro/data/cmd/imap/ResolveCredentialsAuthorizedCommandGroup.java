/*
 * Wraps credential resolution in an authorized command for one login. The group runs a single
 * ResolveCredentialsCommandGroup and copies that group's result as its own.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.FolderState;

class ResolveCredentialsAuthorizedCommandGroup extends AuthorizedCommandImpl {

    protected ResolveCredentialsAuthorizedCommandGroup(Context context,
                                                       MailboxContext mailboxContext,
                                                       CredentialsResolveDelegate delegate,
                                                       String params,
                                                       FolderState folderState) {
        super(context, params, folderState);
        // The login string doubles as the parameters of both this command and the nested group.
        addCommand(new ResolveCredentialsCommandGroup(params, delegate));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T t = super.onExecuteCommand(cmd, executorSelector);
        // Only the nested group's outcome becomes the result, whether that is credentials, a
        // NO_AUTH status or a failure.
        if (cmd instanceof ResolveCredentialsCommandGroup) {
            setResult(cmd.getResult());
        }
        return t;
    }
}
