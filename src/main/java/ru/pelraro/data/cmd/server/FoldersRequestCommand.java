/*
 * Parses the "folders" array of the answer body into MailBoxFolder entities with
 * MailboxFolderParser and a FolderMatcherImpl, then hands the list to the folders manager of
 * CommonDataManager as the new folder set for the login. The same list is then returned. The login
 * comes from the params and ties both the parsing and the storing to one account. Params builds
 * the account info and folder state from one mailbox context.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.FolderMatcherImpl;

/**
 * Loads the account's folders ({"folders": [...]} in the body of the answer) and stores them in
 * place of the ones kept; the result is the folders.
 */
@UrlPath(pathSegments = {"api", "v1", "folders"})
public class FoldersRequestCommand extends RequestWithImapActivation<FoldersRequestCommand.Params, List<MailBoxFolder>> {

    public FoldersRequestCommand(Context context, Params params) {
        super(context, params, null);
    }

    @Override
    protected List<MailBoxFolder> parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        // The login is read once, so the parsed folders and the stored set belong to the same
        // account.
        String login = getParams().getLogin();
        try {
            List<MailBoxFolder> folders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), login)
                    .parse(jsonObject.getJSONObject("body").getJSONArray("folders"));
            // Storing only happens after the whole array has parsed. A missing "body" or
            // "folders", or a bad entry, throws before this line, so the kept folders stay as they
            // were.
            CommonDataManager.getInstance(getContext()).getFoldersManager().updateFolders(folders, login);
            return folders;
        } catch (JSONException e) {
            // A JSON failure becomes a PostExecuteException, so the command fails instead of
            // storing or returning a partial list.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager) {
            // The account info and the folder state both come from the same mailbox context. The
            // data manager is used only to build the account info.
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }
    }
}
