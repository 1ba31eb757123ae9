/*
 * Builds and holds the mail list repositories: a folder's mails only, a folder's mixed list, a
 * thread's mails and a search, each a SyncCommandRepository that supplies its own sync command and
 * cache read. The constructor makes the shared instances once and the getters hand them out, while
 * the two create methods make a new folder repository on each call. The thread and search cache
 * reads run under the accessor and the access checks, read from offset 0 up to a limit, and build
 * the list state with createListState.
 */
package ru.pelraro.logic.repository;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadThreadMessages;
import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSearchCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.AccessorFactory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.repository.local.CommonReferencesLocalRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The repositories of the mail lists: of a folder (its mails only, or its mixed list of mails,
 * threads and meta threads), of a thread's mails and of a search. Each syncs its list with the
 * server by the list's sync command and reads it back from the cache.
 */
@LogConfig(logLevel = Level.D, logTag = "MailEntityRepositoryFactory")
public class MailEntityRepositoryFactory {

    private static final Log LOG = Log.getLog(MailEntityRepositoryFactory.class);

    /**
     * The mail message content types. Every repository's getContentTypes returns them in a fresh
     * array.
     */
    private static final String[] MESSAGE_CONTENT_TYPES = {
            MailMessage.CONTENT_TYPE,
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message"
    };

    private final Application application;
    private final CommonDataManager dataManager;
    private final AccessorFactory accessorFactory;

    /**
     * The shared repositories that the getters hand out, each built once in the constructor.
     */
    private final MailEntityRepository<String, List<MailListItem<?>>> threadItemsRepository;
    private final MailEntityRepository<Long, List<MailListItem<?>>> messagesRepository;
    private final MailEntityRepository<Long, List<MailListItem<?>>> mailItemsRepository;
    private final MailEntityRepository<MailboxSearch, List<MailListItem<?>>> searchRepository;

    public MailEntityRepositoryFactory(Application application, CommonDataManager dataManager, AccessorFactory accessorFactory) {
        this.application = application;
        this.dataManager = dataManager;
        this.accessorFactory = accessorFactory;
        threadItemsRepository = new ThreadItemsRepository(application, dataManager, accessorFactory);
        // The messages repository is the mails-only folder repository and the mail items
        // repository is the mixed list. Later calls to the create methods make instances separate
        // from these two.
        messagesRepository = createRepository();
        mailItemsRepository = createLegacyRepository();
        searchRepository = new SearchRepository(application, dataManager, accessorFactory);
    }

    public MailEntityRepository<String, List<MailListItem<?>>> getThreadItemsRepository() {
        return threadItemsRepository;
    }

    /**
     * A folder's mails only (the lists of mailboxes used over IMAP).
     */
    public MailEntityRepository<Long, List<MailListItem<?>>> getMessagesRepository() {
        return messagesRepository;
    }

    /**
     * A folder's mixed list of mails, threads and meta threads.
     */
    public MailEntityRepository<Long, List<MailListItem<?>>> getMailItemsRepository() {
        return mailItemsRepository;
    }

    public MailEntityRepository<MailboxSearch, List<MailListItem<?>>> getSearchRepository() {
        return searchRepository;
    }

    /**
     * A new repository of a folder's mixed list.
     */
    public MailEntityRepository<Long, List<MailListItem<?>>> createLegacyRepository() {
        // Each call makes a new repository with its own local repository, unlike
        // getMailItemsRepository, which returns the shared one.
        return new FolderRepository(application, dataManager, accessorFactory, true);
    }

    /**
     * A new repository of a folder's mails.
     */
    public MailEntityRepository<Long, List<MailListItem<?>>> createRepository() {
        return new FolderRepository(application, dataManager, accessorFactory, false);
    }

    /**
     * Builds the state handed to the listener from the loaded items. For example, an empty list
     * with countOnServer 5 gives false, true, false, hasMoreItems, false. The emptiness test is
     * passed twice, and only MailMessage items count as unread, so a list of threads alone has no
     * unread items here.
     */
    private static MailItemListState createListState(List<MailListItem<?>> items, long countOnServer, boolean hasMoreItems) {
        boolean hasUnread = false;
        for (MailListItem<?> item : items) {
            if (item instanceof MailMessage && ((MailMessage) item).isUnread()) {
                hasUnread = true;
                break;
            }
        }
        return new MailItemListState(!items.isEmpty(), countOnServer > 0, hasUnread, hasMoreItems, !items.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static List<MailListItem<?>> readItems(Command<?, ?> command) {
        // Copies the command's response items into a new ArrayList, so the listener gets its own
        // list. The casts hold only for a command whose result is a CommonResponse; both callers
        // reach this only after statusOK has passed.
        return new ArrayList<>((List<? extends MailListItem<?>>) ((AsyncDbHandler.CommonResponse<?, ?>) command.getResult()).getItems());
    }

    /**
     * A folder's list: synced by the smart sync (mixed list) or the mails sync, both of which keep
     * the folder's references, and read back through them.
     */
    private static class FolderRepository extends SyncCommandRepository<Long> {

        /**
         * True for the mixed list of mails, threads and meta threads, false for mails only. It
         * picks the sync command and decides whether the cache read allows meta threads.
         */
        private final boolean mixedList;
        private final CommonReferencesLocalRepository localRepository;

        FolderRepository(Application application, CommonDataManager dataManager, AccessorFactory accessorFactory, boolean mixedList) {
            super(application, dataManager, accessorFactory);
            this.mixedList = mixedList;
            // Each folder repository reads the cache through its own references repository.
            localRepository = new CommonReferencesLocalRepository(dataManager);
        }

        @Override
        protected Command<?, ?> createSyncCommand(LoadMailsParams<Long> params, RequestInitiator initiator) {
            // The mixed list syncs by the smart sync, and the mails-only list syncs by the mails
            // sync.
            return mixedList ? new SyncSmartCommand(application, params, initiator, false)
                    : new SyncMessagesCommand(application, params, initiator, null);
        }

        @Override
        public void loadFromCache(AccessCallBackHolder holder, Long folderId, boolean metaThreadAllowed, int limit,
                                  LoadEntitiesListener listener) {
            // Meta threads are read only when the list is mixed and the caller allows them; a
            // mails-only repository passes false even when metaThreadAllowed is true. This read
            // does not use the holder, so no accessor or access checks run here.
            localRepository.loadFromCache(folderId, mixedList && metaThreadAllowed, limit, listener);
        }

        @Override
        public String[] getContentTypes() {
            // A new array on each call, so callers can't change the shared one. Folders also watch
            // thread, thread representation, meta thread and folder changes.
            return new String[]{
                    MESSAGE_CONTENT_TYPES[0],
                    MESSAGE_CONTENT_TYPES[1],
                    MailThreadRepresentation.CONTENT_TYPE,
                    MailThread.CONTENT_TYPE,
                    MetaThread.CONTENT_TYPE,
                    MailBoxFolder.CONTENT_TYPE
            };
        }
    }

    /**
     * A thread's mails, newest first; the count on the server is the thread's, as last merged.
     */
    private static class ThreadItemsRepository extends SyncCommandRepository<String> {

        /**
         * Kept here as well because the base class's accessor factory is private.
         */
        private final AccessorFactory accessorFactory;

        ThreadItemsRepository(Application application, CommonDataManager dataManager, AccessorFactory accessorFactory) {
            super(application, dataManager, accessorFactory);
            this.accessorFactory = accessorFactory;
        }

        @Override
        protected Command<?, ?> createSyncCommand(LoadMailsParams<String> params, RequestInitiator initiator) {
            return new SyncThreadMessagesCommand(application, params, initiator);
        }

        @Override
        public void loadFromCache(AccessCallBackHolder holder, String threadId, boolean metaThreadAllowed, int limit,
                                  LoadEntitiesListener listener) {
            // The read runs under the screen's accessor, and the data manager and auth checks come
            // before the command is built.
            accessorFactory.createAccessor(holder).access(accessHolder -> {
                // Uses the data manager's current mailbox, not one chosen by the caller.
                MailboxContext mailboxContext = dataManager.getMailboxContext();
                new MailboxAccessChecker(application, mailboxContext, dataManager).checkDataManager().checkAuth();
                LoadThreadMessages command = new LoadThreadMessages(application,
                        new LoadMailsParams<>(mailboxContext, dataManager, threadId, 0, limit));
                dataManager.executeCommandWithCallback(command, completed -> {
                    // When the read fails, only a warning is logged and the listener is not
                    // called, so the caller gets no items and no state.
                    if (!DatabaseCommandBase.statusOK(completed.getResult())) {
                        LOG.w("Thread " + threadId + " not read from cache: " + completed.getResult());
                        return;
                    }
                    List<MailListItem<?>> items = readItems(completed);
                    MailThread thread = dataManager.getMailCache().getThreadsCache().getByThreadId(threadId);
                    // The count comes from the threads cache; when the thread is not cached, the
                    // number of read items is used instead. For example, 20 items of a cached
                    // thread of 35 give count 35 with more items, and the same 20 items of an
                    // uncached thread give count 20 with none.
                    long countOnServer = thread != null ? thread.getMessagesCount() : items.size();
                    listener.onEntitiesLoaded(countOnServer, items, createListState(items, countOnServer, items.size() < countOnServer));
                });
            });
        }

        @Override
        public String[] getContentTypes() {
            return new String[]{
                    MESSAGE_CONTENT_TYPES[0],
                    MESSAGE_CONTENT_TYPES[1],
                    MailThread.CONTENT_TYPE,
                    MailThreadRepresentation.CONTENT_TYPE
            };
        }
    }

    /**
     * The mails a search found, read back by the search's own query; the server's total is not
     * kept, so a full page means that more may follow.
     */
    private static class SearchRepository extends SyncCommandRepository<MailboxSearch> {

        private final AccessorFactory accessorFactory;

        SearchRepository(Application application, CommonDataManager dataManager, AccessorFactory accessorFactory) {
            super(application, dataManager, accessorFactory);
            this.accessorFactory = accessorFactory;
        }

        @Override
        protected Command<?, ?> createSyncCommand(LoadMailsParams<MailboxSearch> params, RequestInitiator initiator) {
            return new SyncSearchCommand(application, params, initiator);
        }

        @Override
        public void loadFromCache(AccessCallBackHolder holder, MailboxSearch search, boolean metaThreadAllowed, int limit,
                                  LoadEntitiesListener listener) {
            // Same path as the thread read: the accessor first, then the data manager and auth
            // checks on the current mailbox.
            accessorFactory.createAccessor(holder).access(accessHolder -> {
                MailboxContext mailboxContext = dataManager.getMailboxContext();
                new MailboxAccessChecker(application, mailboxContext, dataManager).checkDataManager().checkAuth();
                SearchLocalCommand command = new SearchLocalCommand(application,
                        new LoadMailsParams<>(mailboxContext, dataManager, search, 0, limit));
                dataManager.executeCommandWithCallback(command, completed -> {
                    if (!DatabaseCommandBase.statusOK(completed.getResult())) {
                        LOG.w("Search not read from cache: " + completed.getResult());
                        return;
                    }
                    List<MailListItem<?>> items = readItems(completed);
                    // The count is the number of items read, and a full page counts as possibly
                    // having more. With limit 60, 60 items report more items and 59 report none.
                    listener.onEntitiesLoaded(items.size(), items, createListState(items, items.size(), items.size() >= limit));
                });
            });
        }

        @Override
        public String[] getContentTypes() {
            // A copy, so callers can't change the shared array; a search watches mail messages
            // only.
            return MESSAGE_CONTENT_TYPES.clone();
        }
    }
}
