package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.MoveOperation;
import android.content.Context;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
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
 * Does one action to mails of the account on the service, by their ids: mark them spam (moved to
 * the spam folder given), not spam (back to the inbox), take the spam mark off where they are,
 * move them to a folder, or delete them.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "{action}"})
public class EditMessagesCommand extends PostServerRequest<EditMessagesCommand.Params, EmptyResult> implements MoveOperation {

    public EditMessagesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    public String[] getMessageIds() {
        return getParams().ids;
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public enum Action {
        SPAM("spam"),
        NO_SPAM("nospam"),
        UNSPAM("unspam"),
        MOVE("move"),
        REMOVE("remove");

        private final String path;

        Action(String path) {
            this.path = path;
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "action", useGetter = true, getterName = "getActionPath")
        private final Action action;

        /**
         * Sent as the ids joined with commas.
         */
        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIds")
        private final String[] ids;

        @Param(method = HttpMethod.POST, name = "folder")
        private final Long folderId;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, Action action, String[] ids) {
            this(mailboxContext, dataManager, action, ids, null);
        }

        /**
         * @param folderId the folder the mails go to, for SPAM and MOVE
         */
        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, Action action, String[] ids,
                      Long folderId) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.action = action;
            this.ids = ids;
            this.folderId = folderId;
        }

        public String getActionPath() {
            return action.path;
        }

        public String getIds() {
            return TextUtils.join(",", ids);
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return action == params.action && Arrays.equals(ids, params.ids) && Objects.equals(folderId, params.folderId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), action, Arrays.hashCode(ids), folderId);
        }
    }
}
