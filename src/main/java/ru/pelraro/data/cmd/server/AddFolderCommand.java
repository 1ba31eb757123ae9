/*
 * POSTs a new folder's name and parent id to the folders/add API and returns an EmptyResult on
 * success, ignoring the response body. Two Params are equal when their base params, name and
 * parent id all match.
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
 * Creates a folder of the account on the service, with its name and the id of its parent folder
 * (-1 for a top-level folder).
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "add"})
public class AddFolderCommand extends PostServerRequest<AddFolderCommand.Params, EmptyResult> {

    public AddFolderCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // Nothing is read from the response; the new folder's id is not returned.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "name")
        private final String name;

        @Param(method = HttpMethod.POST, name = "parent")
        private final long parentId;

        public Params(String name, long parentId, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.name = name;
            this.parentId = parentId;
        }

        @Override
        public boolean equals(Object o) {
            // name must be non-null, or this call throws; parentId is compared first, so a
            // different parent returns false before name is touched.
            return super.equals(o) && parentId == ((Params) o).parentId && name.equals(((Params) o).name);
        }

        @Override
        public int hashCode() {
            // Combines base hash, name and parent as 31·(31·base + name) + parent. Long.hashCode
            // folds the long's high and low 32 bits into one int.
            return 31 * (31 * super.hashCode() + name.hashCode()) + Long.hashCode(parentId);
        }
    }
}
