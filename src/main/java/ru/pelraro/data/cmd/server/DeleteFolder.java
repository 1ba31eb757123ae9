/*
 * Posts one folder id as "id" and returns an EmptyResult on success. Unlike ClearFolderCommand,
 * Params takes the account info and the folder state ready made, and the folder state may be null.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes a folder of the account on the service, by its id.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "remove"})
public class DeleteFolder extends PostServerRequest<DeleteFolder.Params, EmptyResult> {

    public DeleteFolder(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The response body is not read.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final long folderId;

        public Params(long folderId, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.folderId = folderId;
        }

        @Override
        public boolean equals(Object o) {
            // The folder id joins the base fields, so two Params are equal only for the same
            // folder.
            return super.equals(o) && folderId == ((Params) o).folderId;
        }

        @Override
        public int hashCode() {
            // Uses the same 31-based mix as equals' fields, so Params that are equal hash alike.
            return 31 * super.hashCode() + Long.hashCode(folderId);
        }
    }
}
