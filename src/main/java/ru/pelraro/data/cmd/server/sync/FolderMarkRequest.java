/*
 * Posts one folder-wide mark action to the api/v1/folders/mark path and turns any reply into an
 * EmptyResult. Params holds the folder id, the action and mark strings and a time, each tagged as
 * a POST parameter named in its annotation. Params builds the account from the login and compares
 * and hashes these four fields together with the base fields.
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
 * Sends a mark of a whole folder made offline: the action (set/unset) of the mark (unread/flagged) on all the folder's mails, as of the local time it was made.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "mark"})
public class FolderMarkRequest extends PostServerRequest<FolderMarkRequest.Params, EmptyResult> {

    public FolderMarkRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The reply body is ignored; a new EmptyResult is returned for every response.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final Long folderId;

        /**
         * Free strings, passed on as given; nothing here limits them to known values.
         */
        @Param(method = HttpMethod.POST, name = "action")
        private final String action;

        @Param(method = HttpMethod.POST, name = "mark")
        private final String mark;

        @Param(method = HttpMethod.POST, name = "time")
        private final Long time;

        public Params(String login, Long folderId, String action, String mark, Long time) {
            super(new AccountInfo(login), null);
            this.folderId = folderId;
            this.action = action;
            this.mark = mark;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            // The cast is reached only after the base equals has returned true for o.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(folderId, params.folderId) && Objects.equals(action, params.action) && Objects.equals(mark, params.mark) && Objects.equals(time, params.time);
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, plus the base hash, so equal Params give equal
            // hashes.
            return Objects.hash(super.hashCode(), folderId, action, mark, time);
        }
    }
}
