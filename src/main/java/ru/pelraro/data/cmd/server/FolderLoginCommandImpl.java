/*
 * Posts a folder id and its password, both read from a FolderLogin. On success, it stores them in
 * the mailbox context through putFolderLogin. Failures go through a custom delegate that writes
 * the "error" of a bad request's "folder" object into the same FolderLogin. The caller reads that
 * error back from the FolderLogin it passed in. Params therefore hold the FolderLogin and the
 * MailboxContext as well as the two values sent.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Opens a folder that has a password of its own, for this session; once open, the mailbox context
 * keeps the folder's login. A refused password is a bad request whose folder "error" ("not_open", as
 * ThreadStatusCommand reads it) is kept in the folder login as its login error and ends as
 * FOLDER_ACCESS_DENIED.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "login"})
public class FolderLoginCommandImpl extends PostServerRequest<FolderLoginCommandImpl.Params, EmptyResult> {

    public FolderLoginCommandImpl(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The password is stored only once the service has accepted it, so a refused one never
        // reaches the context.
        getParams().mailboxContext.putFolderLogin(getParams().folderId, getParams().password);
        return new EmptyResult();
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                // errorData may be null or may lack "folder"; both cases leave folder null.
                JSONObject folder = errorData != null ? errorData.optJSONObject("folder") : null;
                // Runs on every bad request and sets null when there is no folder error, so an
                // error left on this FolderLogin by an earlier attempt is cleared.
                getParams().folderLogin.setLoginError(folder != null ? folder.optString("error", null) : null);
                if (folder != null && "not_open".equals(folder.optString("error"))) {
                    return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(getParams().folderId);
                }
                // Any other folder error, or none, goes to the default bad-request handling.
                return super.onBadRequest(errorData);
            }
        };
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Not annotated with Param, so it is never sent; the delegate writes the login error into
         * it.
         */
        private final FolderLogin folderLogin;

        /**
         * Not sent either; onPostExecuteRequest stores the accepted password in it.
         */
        private final MailboxContext mailboxContext;

        @Param(method = HttpMethod.POST, name = "folder")
        private final long folderId;

        @Param(method = HttpMethod.POST, name = "password")
        private final String password;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, @NotNull FolderLogin folderLogin) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.folderLogin = folderLogin;
            this.mailboxContext = mailboxContext;
            // The folder id and the password are read once, here, so later changes to the
            // FolderLogin do not change what is sent.
            this.folderId = folderLogin.getFolderId();
            this.password = folderLogin.getPassword();
        }

        @Override
        public boolean equals(Object o) {
            // Equality rests on the FolderLogin and the base fields; mailboxContext takes no part.
            return super.equals(o) && folderLogin.equals(((Params) o).folderLogin);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + folderLogin.hashCode();
        }
    }
}
