/*
 * Posts one reminder setting for a message to the api/v1/messages/remind path and turns any reply
 * into an EmptyResult. Params holds the message id and the remind time, sent as "id" and "time",
 * builds the account from the login, and compares and hashes both with the base fields.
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
 * Sends a mail's reminder (snooze) set offline: the time it is to come back, 0 to cancel the reminder.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "remind"})
public class MessageRemindRequest extends PostServerRequest<MessageRemindRequest.Params, EmptyResult> {

    public MessageRemindRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The reply is not read; every response yields a new EmptyResult.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        /**
         * Sent under the name "time"; the value is passed on unchanged, with no check here.
         */
        @Param(method = HttpMethod.POST, name = "time")
        private final Long remindTime;

        public Params(String login, String messageId, Long remindTime) {
            super(new AccountInfo(login), null);
            this.messageId = messageId;
            this.remindTime = remindTime;
        }

        @Override
        public boolean equals(Object o) {
            // The cast only runs once the base equals has accepted o.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(messageId, params.messageId) && Objects.equals(remindTime, params.remindTime);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields equals compares, plus the base hash.
            return Objects.hash(super.hashCode(), messageId, remindTime);
        }
    }
}
