package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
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
 * Marks all the mails of a folder at once (for instance all read), online: the action (set/unset)
 * of the mark (unread/flagged), as of the folder's last modification on the server. The offline
 * form of the same request is FolderMarkRequest.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "mark"})
public class MarkAllMessageCommand extends PostServerRequest<MarkAllMessageCommand.Params, EmptyResult> {

    public MarkAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final Long folderId;

        @Param(method = HttpMethod.POST, name = "action")
        private final String action;

        @Param(method = HttpMethod.POST, name = "mark")
        private final String mark;

        @Param(method = HttpMethod.POST, name = "time")
        private final Long time;

        private Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, long folderId,
                       long serverLastModified, @NotNull MarkSyncOperation operation) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.folderId = folderId;
            this.action = operation.getAction();
            this.mark = operation.getMark();
            this.time = serverLastModified;
        }

        public static Params markSyncOperation(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager,
                                               long folderId, long serverLastModified, @NotNull MarkSyncOperation operation) {
            return new Params(mailboxContext, dataManager, folderId, serverLastModified, operation);
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(folderId, params.folderId) && Objects.equals(action, params.action)
                    && Objects.equals(mark, params.mark) && Objects.equals(time, params.time);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), folderId, action, mark, time);
        }
    }
}
