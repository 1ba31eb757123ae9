/*
 * Sends a GET request for one mail, identified by the id in Params. A successful body is parsed by
 * LegacyMailMessageContentParser for the account's login. A custom delegate looks at bad-request
 * answers and turns two error codes into mail statuses that carry the asked message id. Any other
 * bad request falls through to the default delegate handling.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import ru.pelraro.data.cmd.server.parser.LegacyMailMessageContentParser;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the content of a mail (addresses, subject, bodies, attachments), read by
 * {@link LegacyMailMessageContentParser} from the body of the answer. A mail the server no longer
 * has ("error": "no_message") is NO_MSG, one whose body it can't give yet ("no_body") NO_BODY.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "message"})
public class GetMessageContentCommand extends GetServerRequest<GetMessageContentCommand.Params, MailMessageContent> {

    public GetMessageContentCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailMessageContent onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // The parser gets the login so the content is tied to the account that asked for it.
            return new LegacyMailMessageContentParser(getContext(), getParams().getLogin()).parseObject(body);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                // Null error data, or a missing "error" key, gives "". That matches neither code,
                // so the case goes to the default handling.
                String error = errorData != null ? errorData.optString("error") : "";
                if ("no_message".equals(error)) {
                    // The status carries the requested id, so the caller knows which mail is gone
                    // without keeping its own copy.
                    return new MailCommandStatus.NO_MSG<>(getParams().messageId);
                } else if ("no_body".equals(error)) {
                    return new MailCommandStatus.NO_BODY<>(getParams().messageId);
                }
                // Every other error code keeps the base behaviour.
                return super.onBadRequest(errorData);
            }
        };
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Sent to the server as "id"; the annotation names no method, so its default applies.
         */
        @Param(name = "id")
        private final String messageId;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, String messageId) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.messageId = messageId;
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o) && Objects.equals(messageId, ((Params) o).messageId);
        }

        @Override
        public int hashCode() {
            // Folds the message id into the parent's hash; a null id adds 0, for example 31 *
            // parentHash + 0.
            return 31 * super.hashCode() + Objects.hashCode(messageId);
        }
    }
}
