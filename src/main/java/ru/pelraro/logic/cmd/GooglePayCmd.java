/*
 * Posts a payment token to the payments endpoint under the account's authorization. It sends the
 * bill's merchant, receiver and amount, plus the source mail's id, sender, subject and date. Each
 * value is sent as a POST field named by its @Param annotation. The answer body is not read, so
 * the outcome is only whether the base request succeeds. Params carries no folder state, and its
 * equality covers all eight fields and the base params.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Hands the service a Google Pay payment token for the bill a mail carries: the merchant, the
 * receiver and the amount, with the mail (id, sender, subject, date in seconds) the bill came in.
 * Success or failure is the status of the answer.
 */
@UrlPath(pathSegments = {"api", "v1", "payments", "googlepay"})
public class GooglePayCmd extends PostServerRequest<GooglePayCmd.Params, EmptyResult> {

    public GooglePayCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The body is ignored: getting here is the success, and an EmptyResult stands for it.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "token")
        private final String token;
        @Param(method = HttpMethod.POST, name = "merchant")
        private final String merchant;
        @Param(method = HttpMethod.POST, name = "receiver")
        private final String receiver;
        @Param(method = HttpMethod.POST, name = "amount")
        private final String amount;
        @Param(method = HttpMethod.POST, name = "message_id")
        private final String messageId;
        @Param(method = HttpMethod.POST, name = "from")
        private final String from;
        @Param(method = HttpMethod.POST, name = "subject")
        private final String subject;
        /**
         * Sent as the text it was given, already in seconds; no conversion happens here.
         */
        @Param(method = HttpMethod.POST, name = "date")
        private final String dateInSeconds;

        public Params(String token, String merchant, String receiver, String amount, String messageId, String from,
                      String subject, String dateInSeconds, AccountInfo accountInfo) {
            // The folder state passed to the base params is null; only the account info goes up.
            super(accountInfo, null);
            this.token = token;
            this.merchant = merchant;
            this.receiver = receiver;
            this.amount = amount;
            this.messageId = messageId;
            this.from = from;
            this.subject = subject;
            this.dateInSeconds = dateInSeconds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            // All eight fields must match as well as the base params, so the same token with
            // another amount or another mail is a different request.
            return Objects.equals(token, params.token) && Objects.equals(merchant, params.merchant)
                    && Objects.equals(receiver, params.receiver) && Objects.equals(amount, params.amount)
                    && Objects.equals(messageId, params.messageId) && Objects.equals(from, params.from)
                    && Objects.equals(subject, params.subject) && Objects.equals(dateInSeconds, params.dateInSeconds);
        }

        @Override
        public int hashCode() {
            // The base hash is combined with a hash of all eight fields, matching what equals
            // compares.
            return 31 * super.hashCode() + Objects.hash(token, merchant, receiver, amount, messageId, from, subject, dateInSeconds);
        }
    }
}
