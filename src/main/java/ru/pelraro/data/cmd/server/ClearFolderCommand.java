/*
 * Sends a POST to clear one folder on the service and returns an EmptyResult once the request
 * succeeds. Params builds the account info and the folder state from the mailbox context and the
 * data manager, and adds the folder id as the POST field "folder".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes every mail of a folder of the account on the service.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "clear"})
public class ClearFolderCommand extends PostServerRequest<ClearFolderCommand.Params, EmptyResult> {

    public ClearFolderCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The response body is not read; reaching here only yields an empty result.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder")
        private final long folderId;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, long folderId) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.folderId = folderId;
        }

        @Override
        public boolean equals(Object o) {
            // Adds the folder id to the base fields, so Params for another folder of the same
            // account are not equal.
            return super.equals(o) && folderId == ((Params) o).folderId;
        }

        @Override
        public int hashCode() {
            // Folds the folder id into the base hash with the usual multiplier of 31, so Params
            // that are equal have equal hashes.
            return 31 * super.hashCode() + Long.hashCode(folderId);
        }
    }
}
