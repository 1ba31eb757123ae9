package ru.pelraro.logic.repository.local;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.LoadEntitiesListener;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The local side of a folder's list: the items its references name in the cache, with the counts
 * the folder keeps of the server's list.
 */
@LogConfig(logLevel = Level.D, logTag = "CommonReferencesLocalRepository")
public class CommonReferencesLocalRepository {

    private static final Log LOG = Log.getLog(CommonReferencesLocalRepository.class);

    private final CommonDataManager dataManager;

    public CommonReferencesLocalRepository(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Reads up to limit items of the folder of the current account; the listener is told on the
     * UI thread. Without a current account nothing is read.
     */
    public void loadFromCache(Long folderId, boolean metaThreadAllowed, int limit, LoadEntitiesListener listener) {
        String login = dataManager.getCurrentProfileLogin();
        if (login == null) {
            LOG.w("No current account, folder " + folderId + " not read");
            return;
        }
        dataManager.executeCommandWithCallback(new LoadReferencedItemsCmd(dataManager.getApplicationContext(),
                        new LoadReferencedItemsCmd.Params(login, folderId, metaThreadAllowed, limit)),
                new LoadEntitiesCommandListener(folderId, listener));
    }

    /**
     * Hands the items read to the listener with the folder's count on the server (of threads when
     * the list holds threads, else of mails); a failed read is logged and not handed over.
     */
    static void onLoadCommandCompleted(long referenceId, LoadEntitiesListener listener, Command command) {
        Object result = command.getResult();
        if (!DatabaseCommandBase.statusOK(result)) {
            LOG.w("Folder " + referenceId + " not read from cache: " + result);
            return;
        }
        LoadReferencedItemsCmd.Result loaded = (LoadReferencedItemsCmd.Result) ((AsyncDbHandler.CommonResponse<?, ?>) result).getExtra();
        List<MailListItem<?>> items = loaded.getItems();
        MailBoxFolder folder = loaded.getFolder();
        long countOnServer = folder == null ? 0 : hasThreads(items) ? folder.getThreadsCount() : folder.getMessagesCount();
        LOG.d("Folder " + referenceId + ": " + items.size() + " items of " + countOnServer);
        listener.onEntitiesLoaded(countOnServer, items, new MailItemListState(
                folder != null && folder.getMessagesCount() > 0,
                countOnServer > 0,
                folder != null && folder.getUnreadMessagesCount() > 0,
                folder == null || items.size() < countOnServer,
                !items.isEmpty()));
    }

    private static boolean hasThreads(List<MailListItem<?>> items) {
        for (MailListItem<?> item : items) {
            if (item instanceof MailThreadRepresentation || item instanceof MailThread) {
                return true;
            }
        }
        return false;
    }
}
