/*
 * Posts one unsubscribe to the api/v1/messages/unsubscribe path and turns any reply into an
 * EmptyResult. Params holds the message id and the sender string as POST parameters "id" and
 * "sender", builds the account from the login, and compares and hashes both fields together with
 * the base fields.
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
 * Sends an unsubscribe from a sender made from one of its mails.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "unsubscribe"})
public class KarmaUnsubscribeRequest extends PostServerRequest<KarmaUnsubscribeRequest.Params, EmptyResult> {

    public KarmaUnsubscribeRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The reply is ignored; every response gives a new EmptyResult.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        @Param(method = HttpMethod.POST, name = "sender")
        private final String sender;

        /**
         * No time is sent with this action, unlike the other sync requests here.
         */
        public Params(String login, String messageId, String sender) {
            super(new AccountInfo(login), null);
            this.messageId = messageId;
            this.sender = sender;
        }

        @Override
        public boolean equals(Object o) {
            // The cast only runs after the base equals has accepted o.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(messageId, params.messageId) && Objects.equals(sender, params.sender);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields equals compares, plus the base hash.
            return Objects.hash(super.hashCode(), messageId, sender);
        }
    }
}
