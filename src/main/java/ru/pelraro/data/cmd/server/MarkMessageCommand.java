/*
 * Sends local unread and flag changes for mail messages as a POST to api/v1/messages/marks,
 * authorized with the TORNADO_MPOP API type. Params carries a map keyed by mark operation plus
 * account info and an optional folder state, and asks the base params to append the email.
 * Builder.applyMessageChanges reads a message's local change bitmask: bit 0 stands for the unread
 * state and bit 1 for the flag state, and each set bit adds one mark. The response body is not
 * parsed; onPostExecuteRequest simply returns an EmptyResult.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {"api", "v1", "messages", "marks"})
@LogConfig(logLevel = Level.I, logTag = "MarkMessageCommand")
public class MarkMessageCommand extends PostServerRequest<MarkMessageCommand.Params, EmptyResult> {
    private static final Log log = Log.getLog(MarkMessageCommand.class);

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    public MarkMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        // Any response that reaches this step counts as success, since nothing is read from it.
        return new EmptyResult();
    }

    public static class Params extends MarkCommandBaseParams<String> {
        public Params(@NotNull Map<MarkOperation, Map<Long, List<String>>> operationsIdsMap, @NotNull AccountInfo accInfo, @Nullable FolderState folderState) {
            super(operationsIdsMap, accInfo, folderState);
        }

        @Override
        protected boolean needAppendEmail() {
            return true;
        }

        public static Params.Builder getBuilder() {
            return new Builder();
        }

        public static class Builder extends MarkCommandBaseParams.Builder<String> {
            /**
             * For each changed bit the message's current state picks set or unset; for example,
             * bit 0 set on a message that is now read adds UNREAD_UNSET, both bits set add two
             * marks, and no bits set adds nothing.
             */
            public void applyMessageChanges(MailMessage message) {
                // Wraps the stored bitmask in ChangesBitmask so each bit can be tested on its own.
                ChangesBitmask localChanges = new ChangesBitmask.Builder(message.getLocalChangesBitmask()).build();
                if (localChanges.isBit0Set()) {
                    if (message.isUnread()) {
                        // The message id and folder id go together, so one builder can collect
                        // marks from several folders.
                        addMark(MarkOperation.UNREAD_SET, message.getId(), message.getFolderId());
                    } else {
                        addMark(MarkOperation.UNREAD_UNSET, message.getId(), message.getFolderId());
                    }
                }
                if (localChanges.isBit1Set()) {
                    if (message.isFlagged()) {
                        addMark(MarkOperation.FLAG_SET, message.getId(), message.getFolderId());
                    } else {
                        addMark(MarkOperation.FLAG_UNSET, message.getId(), message.getFolderId());
                    }
                }
            }
        }
    }
}
