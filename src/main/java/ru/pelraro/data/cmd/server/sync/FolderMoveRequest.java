/*
 * Posts one folder move to the api/v1/folders/move path and turns any reply into an EmptyResult.
 * Params holds the moved folder id, the destination id (sent as "parent") and a time, each tagged
 * as a POST parameter. Params builds the account from the login alone and compares and hashes
 * these three fields together with the base fields.
 */
package ru.pelraro.data.cmd.server.sync;

import android.content.Context;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends a folder move made offline: the folder becomes a subfolder of the destination (archive and trash included), as of the local time it was made.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "move"})
public class FolderMoveRequest extends PostServerRequest<FolderMoveRequest.Params, EmptyResult> {

    public FolderMoveRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The reply body is not read; each response gives a new EmptyResult.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final Long folderId;

        /**
         * Sent under the name "parent": the destination becomes the folder's parent.
         */
        @Param(method = HttpMethod.POST, name = "parent")
        private final Long destinationId;

        @Param(method = HttpMethod.POST, name = "time")
        private final Long time;

        public Params(String login, Long folderId, Long destinationId, Long time) {
            super(new AccountInfo(login), null);
            this.folderId = folderId;
            this.destinationId = destinationId;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            // The base equals runs first, so the cast only happens once it has accepted o.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(folderId, params.folderId) && Objects.equals(destinationId, params.destinationId) && Objects.equals(time, params.time);
        }

        @Override
        public int hashCode() {
            // Combines the base hash with the same three fields equals uses.
            return Objects.hash(super.hashCode(), folderId, destinationId, time);
        }
    }
}
