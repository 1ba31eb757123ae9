/*
 * Posts a folder id and the folder's new name as "id" and "name", and returns an EmptyResult on
 * success. As in DeleteFolder, Params takes the account info and an optional folder state ready
 * made.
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
 * Gives a folder of the account on the service a new name, by its id.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "edit"})
public class EditFolderCommand extends PostServerRequest<EditFolderCommand.Params, EmptyResult> {

    public EditFolderCommand(Context context, Params params) {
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

        @Param(method = HttpMethod.POST, name = "name")
        private final String name;

        public Params(long folderId, String name, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.folderId = folderId;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            // Params are equal only when the base fields, the folder id and the name all match.
            return super.equals(o) && folderId == ((Params) o).folderId && name.equals(((Params) o).name);
        }

        @Override
        public int hashCode() {
            // Folds in the base hash, then the id, then the name, each step times 31, so Params
            // that are equal have equal hashes.
            return 31 * (31 * super.hashCode() + Long.hashCode(folderId)) + name.hashCode();
        }
    }
}
