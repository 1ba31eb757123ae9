/*
 * Runs three sub-commands in order on the caller's selector, waiting on each with getOrThrow.
 * SelectKeptReplies looks up stored replies for the login and message id, and if it finds any they
 * are returned at once. Otherwise Request posts to the service and parses its reply list. A
 * non-empty OK answer is stored by KeepReplies, which replaces that mail's earlier rows, and is
 * then returned. Interruption or an ExecutionException from any step ends in Result.Failure.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * The replies the service suggests for a mail. Replies kept in the smart_reply table for the
 * account and mail are given when there are any; else the service is asked and its answer is
 * kept. The result is a Result.Success with the SmartReplyInfo, or a Result.Failure when neither
 * gave replies.
 */
public class LoadSmartReplyCmd extends Command<LoadSmartReplyCmd.Params, Result<SmartReplyInfo, Unit>> {

    /**
     * The same context is handed to each sub-command that onExecute creates.
     */
    private final Context context;

    public LoadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId) {
        // On this path the thread id is null; only callers using the protected constructor can
        // pass one.
        this(context, new Params(mailboxContext.getProfile().getLogin(), messageId, null));
    }

    protected LoadSmartReplyCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected Result<SmartReplyInfo, Unit> onExecute(ExecutorSelector selector) {
        try {
            AsyncDbHandler.CommonResponse<SmartReply, Integer> kept =
                    new SelectKeptReplies(context, getParams()).execute(selector).getOrThrow();
            // A null response or null item list counts as nothing kept, and the service is asked.
            if (kept != null && kept.getItems() != null && !kept.getItems().isEmpty()) {
                return new Result.Success<>(new SmartReplyInfo(kept.getItems(), true));
            }
            // The service is only asked when the database had no replies for this login and
            // message.
            CommandStatus<?> status = new Request(context, getParams()).execute(selector).getOrThrow();
            // A failed request ends here, so nothing is deleted or written.
            if (!NetworkCommand.statusOK(status)) {
                return new Result.Failure<>(Unit.INSTANCE);
            }
            @SuppressWarnings("unchecked")
            List<SmartReply> replies = (List<SmartReply>) status.getData();
            // An empty answer is not stored, so the next call asks the service again.
            if (replies == null || replies.isEmpty()) {
                return new Result.Failure<>(Unit.INSTANCE);
            }
            // Storing completes before the result is returned. If getOrThrow throws here, the
            // catch returns Failure even though replies were received.
            new KeepReplies(context, replies).execute(selector).getOrThrow();
            return new Result.Success<>(new SmartReplyInfo(replies, true));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so code further up
            // can still see it.
            Thread.currentThread().interrupt();
            return new Result.Failure<>(Unit.INSTANCE);
        } catch (ExecutionException e) {
            return new Result.Failure<>(Unit.INSTANCE);
        }
    }

    /**
     * equals and hashCode cover all three fields, so the same mail with different thread ids gives
     * unequal params.
     */
    public static class Params {
        private final String login;
        private final String messageId;
        @Nullable
        private final String threadId;

        public Params(String login, String messageId, @Nullable String threadId) {
            this.login = login;
            this.messageId = messageId;
            this.threadId = threadId;
        }

        public String getLogin() {
            return login;
        }

        public String getMessageId() {
            return messageId;
        }

        @Nullable
        public String getThreadId() {
            return threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return Objects.equals(login, params.login) && Objects.equals(messageId, params.messageId)
                    && Objects.equals(threadId, params.threadId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, messageId, threadId);
        }
    }

    /**
     * The request; the body of its answer is {"replies": [{"text": reply, "default": boolean}]},
     * in the order the replies are offered.
     */
    @UrlPath(pathSegments = {"api", "v1", "messages", "smart_replies"})
    private static class Request extends PostServerRequest<RequestParams, List<SmartReply>> {

        // The original Params is kept to stamp each parsed reply with the login and message id.
        // RequestParams holds only what is sent.
        private final Params params;

        Request(Context context, Params params) {
            super(context, new RequestParams(params));
            this.params = params;
        }

        @Override
        protected List<SmartReply> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            try {
                // "replies" is required, so an answer without it fails the request instead of
                // giving an empty list.
                JSONArray array = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("replies");
                List<SmartReply> replies = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reply = array.getJSONObject(i);
                    // Replies keep the answer's order. "text" is required, and a missing "default"
                    // becomes false.
                    replies.add(new SmartReply(params.getLogin(), params.getMessageId(),
                            reply.getString("text"), reply.optBoolean("default")));
                }
                return replies;
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }
    }

    public static class RequestParams extends ServerCommandEmailParams {

        /**
         * The message id and the optional thread id are sent as POST fields "id" and "thread_id".
         */
        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        @Nullable
        @Param(method = HttpMethod.POST, name = "thread_id")
        private final String threadId;

        RequestParams(Params params) {
            // The account info is built from the login alone, with no folder state.
            super(new AccountInfo(params.getLogin()), null);
            this.messageId = params.getMessageId();
            this.threadId = params.getThreadId();
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            // The cast follows the parent's equals check; the subclass then adds the two request
            // fields.
            RequestParams that = (RequestParams) o;
            return Objects.equals(messageId, that.messageId) && Objects.equals(threadId, that.threadId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), messageId, threadId);
        }
    }

    /**
     * Filters on login and message id only, so replies kept for a mail are found whichever thread
     * id is asked. Rows are ordered by ascending id.
     */
    private static class SelectKeptReplies extends DatabaseCommandBase<Params, SmartReply, Integer> {

        SelectKeptReplies(Context context, Params params) {
            super(context, SmartReply.class, params);
        }

        @Override
        public AsyncDbHandler.CommonResponse<SmartReply, Integer> execute(Dao<SmartReply, Integer> dao) throws SQLException {
            return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder()
                    .orderBy(SmartReply.COL_NAME_ID, true)
                    .where().eq(SmartReply.COL_NAME_ACCOUNT, getParams().getLogin())
                    .and().eq(SmartReply.COL_NAME_MESSAGE_ID, getParams().getMessageId())
                    .query());
        }
    }

    /**
     * Keeps the replies of one mail in place of any kept before.
     */
    private static class KeepReplies extends DatabaseCommandBase<List<SmartReply>, SmartReply, Integer> {

        KeepReplies(Context context, List<SmartReply> replies) {
            super(context, SmartReply.class, replies);
        }

        @Override
        public AsyncDbHandler.CommonResponse<SmartReply, Integer> execute(Dao<SmartReply, Integer> dao) throws SQLException {
            List<SmartReply> replies = getParams();
            // An empty list deletes nothing and returns 0; this also guards the get(0) calls
            // below.
            if (replies.isEmpty()) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            DeleteBuilder<SmartReply, Integer> delete = dao.deleteBuilder();
            // The account and message are taken from the first reply. The lists from Request share
            // them, since every reply is stamped from the same Params.
            delete.where().eq(SmartReply.COL_NAME_ACCOUNT, replies.get(0).getAccount())
                    .and().eq(SmartReply.COL_NAME_MESSAGE_ID, replies.get(0).getMessageId());
            // Deleting before inserting replaces the mail's earlier set instead of appending to
            // it.
            delete.delete();
            for (SmartReply reply : replies) {
                dao.create(reply);
            }
            // The count is the number of rows created, one per reply.
            return new AsyncDbHandler.CommonResponse<>(replies.size());
        }
    }
}
