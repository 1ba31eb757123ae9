/*
 * Asks the service for one mail's attachments and keeps only the money transfers among them. The
 * answer's body.attaches array is walked once. Each entry whose type is "money" is turned into an
 * AttachMoney by the mail-attach money factory, and every other entry is dropped. Result therefore
 * holds just those transfers, in the order the service listed them.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.parser.MoneyFactory;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the attachments of a mail as the service has them now: the body of the answer is
 * {"attaches": [...]}; the money transfers among them (type "money") are read as a mail's money
 * attach is, with their current transaction state.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attaches"})
public class MessageAttachesRequestCommand extends GetServerRequest<MessageAttachesRequestCommand.Params, MessageAttachesRequestCommand.Result> {

    public MessageAttachesRequestCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray array = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("attaches");
            // One factory serves every entry of this answer.
            MoneyFactory<AttachMoney> factory = new MoneyFactory.MailAttachMoneyFactory();
            List<AttachMoney> moneyAttaches = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject attach = array.getJSONObject(i);
                // An entry with no type counts as "attach" and is skipped. For example, entries
                // typed attach, money and untyped yield a one-item list, and an answer with no
                // money entries yields an empty list rather than null.
                if ("money".equals(attach.optString("type", "attach"))) {
                    moneyAttaches.add(factory.create(attach));
                }
            }
            return new Result(moneyAttaches);
        } catch (JSONException e) {
            // Any JSONException here fails the whole command, so transfers read before a bad entry
            // are not returned.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "id")
        private final String messageId;

        @Param(name = "from")
        private final String from;

        /**
         * The mail id and the from value go out as the id and from request parameters; folder
         * state may be null.
         */
        public Params(String messageId, String from, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.messageId = messageId;
            this.from = from;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(messageId, params.messageId) && Objects.equals(from, params.from);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), messageId, from);
        }
    }

    public static class Result {
        private final List<AttachMoney> moneyAttaches;

        public Result(List<AttachMoney> moneyAttaches) {
            this.moneyAttaches = moneyAttaches;
        }

        public List<AttachMoney> getMoneyAttaches() {
            return moneyAttaches;
        }
    }
}
