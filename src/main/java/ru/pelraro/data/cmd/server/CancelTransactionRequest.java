package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Objects;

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
 * Asks the service to cancel a money transfer sent with a mail, by its transaction id. A transfer
 * the service can no longer cancel is answered as a bad request.
 */
@UrlPath(pathSegments = {"api", "v1", "payments", "cancel"})
public class CancelTransactionRequest extends PostServerRequest<CancelTransactionRequest.Params, EmptyResult> {

    public CancelTransactionRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "transaction_id")
        private final String transactionId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String transactionId) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.transactionId = transactionId;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            return Objects.equals(transactionId, ((Params) o).transactionId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), transactionId);
        }
    }
}
