/*
 * Reads the whole IMAP folder tree into a flat list of MailBoxFolder entries and reports to
 * analytics when standard folders are missing. Starting at the store's default folder, it walks
 * folders depth-first, numbers each by its position in the list and links children to their
 * parent's id. Ids come from a fixed chain: INBOX by name, then the provider's mapping, then IMAP
 * special-use attributes, then an id allocated by name from a mapper. Message counters are read
 * unless the strategy skips them. Each result set on the command is checked for the five special
 * ids.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.MessagingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapLoadFoldersCommand")
class ImapLoadFoldersCommand extends ImapCommand<String, FolderContainer> {

    /**
     * DEFAULT reads total and unread counts for each folder. SKIP_COUNTERS leaves both unset and
     * avoids the per-folder count queries.
     */
    public enum RequestStrategy {

        DEFAULT,
        SKIP_COUNTERS,
    }

    private static final Log LOG = Log.getLog(ImapLoadFoldersCommand.class);

    /**
     * Kept per instance, so reservations and allocations made by one execution remain for the next
     * run of the same command.
     */
    private final HashcodeToIdMapper idMapper = new HashcodeToIdMapper();
    private final RequestStrategy strategy;
    private final Context context;
    private final ProviderInfo providerInfo;

    public ImapLoadFoldersCommand(Context context, ProviderInfo providerInfo, String account, IMAPStore store) {
        this(context, providerInfo, account, store, RequestStrategy.DEFAULT);
    }

    public ImapLoadFoldersCommand(Context context, ProviderInfo providerInfo, String account, IMAPStore store, RequestStrategy strategy) {
        super(account, store);
        this.context = context;
        this.providerInfo = providerInfo;
        this.strategy = strategy;
    }

    /**
     * Pre-order walk: a folder is added first, then its subtree, so indices follow list order.
     * Example: root children INBOX, Work (with child A) and Sent get indices 0 for INBOX, 1 for
     * Work, 2 for A and 3 for Sent. Cancellation is checked before listing and before each folder,
     * and CancelledException stops the whole walk.
     */
    private void collectFolders(List<MailBoxFolder> result, ProviderInfo providerInfo,
                                @NotNull IMAPFolder root, @Nullable MailBoxFolder mailBoxRoot)
            throws MessagingException, CancelledException {
        checkCancelled();
        for(Folder folder : root.list()) {
            IMAPFolder imapFolder = (IMAPFolder)folder;
            checkCancelled();
            try {
                MailBoxFolder mailboxFolder = createFolder(providerInfo, imapFolder);

                mailboxFolder.setIndex(result.size());
                result.add(mailboxFolder);
                LOG.i("Folder '" + imapFolder.getFullName() + "' was read");

                collectSubFolders(result, providerInfo, imapFolder, mailboxFolder);

                // Top-level calls pass a null root, so only folders found by recursion get the
                // subfolder flag and their parent's id.
                if (mailBoxRoot != null) {
                    mailboxFolder.setSubFolder(true);
                    mailboxFolder.setParentId(mailBoxRoot.getId());
                }
            } catch (MessagingException e) {
                LOG.w("Cannot read folder '" + imapFolder.getFullName() + "'. Skipping.", e);
            }
        }
    }

    private void collectSubFolders(List<MailBoxFolder> result, ProviderInfo providerInfo, IMAPFolder folder,
                                   MailBoxFolder mailboxFolder)
            throws MessagingException, CancelledException {
        // Recurses only when the folder can hold folders and the server has not marked it
        // \HasNoChildren, which avoids a LIST request for leaves.
        if ((folder.getType() & Folder.HOLDS_FOLDERS) != 0) {
            if (!hasNoChildren(folder)) {
                collectFolders(result, providerInfo, folder, mailboxFolder);
            }
        }
    }

    private boolean hasNoChildren(@NotNull IMAPFolder root) throws MessagingException {
        String[] rootAttribs = root.getAttributes();
        for (String attr : rootAttribs) {
            if ("\\HasNoChildren".equals(attr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a folder named 'inbox' gets 0 before anything else is checked. A folder with the
     * \Sent attribute and no provider mapping gets 500000. An unmarked, unmapped folder gets an id
     * from idMapper by its short name. Each step returns -1 when it finds nothing.
     */
    private long resolveFolderId(ProviderInfo providerInfo, IMAPFolder folder) throws MessagingException {
        if ("INBOX".equalsIgnoreCase(folder.getName())) {
            return 0L;
        }

        long id = -1;
        if (providerInfo != null) {
            // The provider mapping is looked up by full name and is checked before server
            // attributes, so it takes precedence over them.
            id = providerInfo.getFolderId(folder.getFullName());
        }

        if (id == -1) {
            id = findSpecialFolderId(folder);
        }

        if (id == -1) {
            id = idMapper.allocateId(folder.getName());
        }

        return id;
    }

    /**
     * The first attribute with a known value wins, in the order the server lists them; \Spam and
     * \Junk map to the same id.
     */
    private long findSpecialFolderId(IMAPFolder folder) throws MessagingException {
        for (String attribute : folder.getAttributes()) {
            switch (attribute) {
                case "\\Trash":
                    return MailBoxFolder.trashFolderId();

                case "\\Inbox":
                    return 0L;

                case "\\Sent":
                    return 500000L;

                case "\\Drafts":
                    return 500001L;

                case "\\Spam":
                case "\\Junk":
                    return 950L;
            }
        }
        return -1;
    }

    @Override
    protected FolderContainer executeInStore(IMAPStore store) throws MessagingException, CancelledException {
        // Runs before the walk, so the reservation is in place before the first allocateId call.
        registerSpecialFolderIds();

        final List<MailBoxFolder> folders = new ArrayList<MailBoxFolder>();
        IMAPFolder defaultFolder = (IMAPFolder)store.getDefaultFolder();
        collectFolders(folders, providerInfo, defaultFolder, null);
        // Only the folder list is filled; the other two container values are null.
        return new FolderContainer(folders, null, null);
    }

    /**
     * Sends the comma-separated missing special ids together with the account domain. This happens
     * only when the evaluator's abort() is false, which is exactly when an OK result lacks at
     * least one of the ids.
     */
    private void reportMatchingFailure() {
        FolderListEvaluator evaluator = new FolderListEvaluator();
        String output = evaluator.evaluate((CommandStatus) getResult());
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).sendIMAPmatchingFailureAnalytics(getAccountDomain(), output);
        }
    }

    private void registerSpecialFolderIds() {
        idMapper.reserveIds(
                MailBoxFolder.trashFolderId(),
                0L,
                500000L,
                500001L,
                950L
        );
    }

    private MailBoxFolder createFolder(ProviderInfo providerInfo, IMAPFolder folder) throws MessagingException {
        MailBoxFolder mailboxFolder = new MailBoxFolder();
        mailboxFolder.setName(folder.getName());

        final String fullName = folder.getFullName();
        // Falls back to the short name when the server gives an empty or null full name.
        mailboxFolder.setFullName(TextUtils.isEmpty(fullName) ? mailboxFolder.getName() : fullName);

        // The command's String params, passed in as account, is stored on every folder.
        mailboxFolder.setAccountName(getParams());

        mailboxFolder.setId(resolveFolderId(providerInfo, folder));
        mailboxFolder.setAccessType(0);

        // With SKIP_COUNTERS both counters keep their constructed values. Folders that cannot hold
        // messages get 0 for both without a server query.
        if (strategy != RequestStrategy.SKIP_COUNTERS) {
            if ((folder.getType() & Folder.HOLDS_MESSAGES) != 0) {
                int msgCount = folder.getMessageCount();
                mailboxFolder.setMessagesCount(msgCount);
                mailboxFolder.setUnreadMessagesCount(folder.getUnreadMessageCount());
            } else {
                mailboxFolder.setMessagesCount(0);
                mailboxFolder.setUnreadMessagesCount(0);
            }
        }

        return mailboxFolder;
    }

    public Context getContext() {
        return context;
    }

    public String getAccountDomain() {
        // Returns an empty domain when the account contains no "@".
        String[] parts = getParams().split("@");
        return parts.length > 1 ? parts[1] : "";
    }

    @Override
    protected void setResult(CommandStatus<? extends FolderContainer> result) {
        // Every result, success or failure, goes through the analytics check right after it is
        // stored.
        super.setResult(result);
        reportMatchingFailure();
    }

    /**
     * Stateful: evaluate must run before abort, which reads the flag that evaluate sets.
     */
    public static class FolderListEvaluator implements LogEvaluator<CommandStatus<? extends FolderContainer>> {
        private boolean aborted;

        @Override
        public String evaluate(CommandStatus<? extends FolderContainer> cmd) {
            if (cmd instanceof CommandStatus.OK) {
                Set<Long> ids = findMissingFolderIds(cmd.getData().getFolders());
                // abort() returns the negation. It is false (report) when ids are missing, and
                // true (no report) when all five are present or the status is not OK.
                aborted = !ids.isEmpty();
                return TextUtils.join(",", ids);
            } else {
                aborted = false;
                return null;
            }
        }

        private Set<Long> findMissingFolderIds(List<MailBoxFolder> folders) {
            // LinkedHashSet keeps the output order 0, 950, 500000, 500001, trash, and removing the
            // ids of found folders leaves only the missing ones. Example: folders with ids 0, 950
            // and 500000 leave 500001 and the trash id.
            Set<Long> result = new LinkedHashSet<>(Arrays.asList(0L, 950L, 500000L, 500001L,
                    MailBoxFolder.trashFolderId()));

            for (MailBoxFolder folder : folders) {
                result.remove(folder.getId());
            }

            return result;
        }

        @Override
        public boolean abort() {
            return !aborted;
        }
    }
}
