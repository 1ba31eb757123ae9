/*
 * Posts one archive action to the api/v1/messages/archive path and turns any reply into an
 * EmptyResult. The caller builds a Params from the login, the mail id, the thread flag, the source
 * and destination folder ids and the time, then passes it with a context to the constructor. Each
 * Params field is tagged as a POST parameter under the name in its annotation. Params defines
 * equals and hashCode over these fields plus the base fields, so two requests for the same action
 * compare equal.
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
 * Sends the archiving of a mail (or of a whole thread) made offline: its move from one folder to the archive folder, as of the local time it was made.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "archive"})
public class ArchiveMailRequest extends PostServerRequest<ArchiveMailRequest.Params, EmptyResult> {

    public ArchiveMailRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The response is not read; every reply yields a new EmptyResult that carries no data.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String mailId;

        @Param(method = HttpMethod.POST, name = "thread")
        private final Boolean thread;

        @Param(method = HttpMethod.POST, name = "folder_from")
        private final Long folderFrom;

        @Param(method = HttpMethod.POST, name = "folder")
        private final Long folderDestination;

        @Param(method = HttpMethod.POST, name = "time")
        private final Long time;

        public Params(String login, String mailId, Boolean thread, Long folderFrom, Long folderDestination, Long time) {
            // The account info is built from the login alone; the second base argument is always
            // null here, and the five values are stored as given without checks.
            super(new AccountInfo(login), null);
            this.mailId = mailId;
            this.thread = thread;
            this.folderFrom = folderFrom;
            this.folderDestination = folderDestination;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            // The base check runs first, so the cast below only happens once the base class has
            // accepted o.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(mailId, params.mailId) && Objects.equals(thread, params.thread) && Objects.equals(folderFrom, params.folderFrom) && Objects.equals(folderDestination, params.folderDestination) && Objects.equals(time, params.time);
        }

        @Override
        public int hashCode() {
            // Mixes the base hash with the same five fields that equals compares, so equal Params
            // hash alike; Objects.hash accepts null fields.
            return Objects.hash(super.hashCode(), mailId, thread, folderFrom, folderDestination, time);
        }
    }
}
