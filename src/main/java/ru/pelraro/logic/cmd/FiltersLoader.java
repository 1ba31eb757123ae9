/*
 * Downloads mail filters from the server and stores them with their destination folder names
 * filled in. The constructor queues a load of the local folders. On success the folders are cached
 * and a server filters request is queued. When that request succeeds, each filter's destination
 * folder name is looked up in the cache, and then a merge into the database is queued. If the
 * folder load fails, the filters are never requested.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFilters;
import ru.pelraro.data.cmd.server.RequestFiltersCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

public class FiltersLoader extends DependentStatusCmd {
    /**
     * Cache of local folders filled by the LoadFolders step; findFolderName reads it, so the
     * folder load must finish before any names are assigned.
     */
    private List<MailBoxFolder> folders = new ArrayList<>();

    public FiltersLoader(Context context, MailboxContext mailboxContext) {
        super(context, RequestFiltersCommand.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getAuthorizationParams(mailboxContext));
        addCommand(new LoadFolders(context, getLogin()));
    }

    /**
     * Linear search that returns the first folder with a matching id, or null when none matches,
     * so a filter pointing at an unknown folder keeps a null name.
     */
    private String findFolderName(long folderId) {
        for (MailBoxFolder folder : folders) {
            if (folder.getId() == folderId) {
                return folder.getName();
            }
        }
        return null;
    }

    private void assignDestFolderNames(List<Filter> filters) {
        for (Filter filter : filters) {
            filter.setDestFolderName(findFolderName(filter.getDestFolder()));
        }
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
            List<MailBoxFolder> list = ((AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>) result).getItems();
            AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
            // A null item list is treated as empty, so the filters are still requested, just with
            // no names to resolve.
            folders.addAll(list != null ? list : Collections.<MailBoxFolder>emptyList());
            ServerCommandEmailParams params = new ServerCommandEmailParams(accountInfo, getFolderState());
            addCommand(new RequestFiltersCommand(getContext(), params));
        } else if (command instanceof RequestFiltersCommand && NetworkCommand.statusOK(result)) {
            if (result != null) {
                List<Filter> list = (List<Filter>) ((CommandStatus) result).getData();
                assignDestFolderNames(list);
                // The filters are wrapped in a new list before being handed to the merge command.
                MergeChunkToDb.Params<Filter> params = new MergeChunkToDb.Params<>(new ArrayList<>(list), getLogin());
                addCommand(new MergeFilters(getContext(), params));
            }
        }
        return result;
    }
}
