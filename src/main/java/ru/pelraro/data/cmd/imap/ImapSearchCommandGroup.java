/*
 * Runs a mailbox search over IMAP as a chain of commands inside one command group. The constructor
 * turns the MailboxSearch into a JavaMail search term and a folder list. If no term can be built,
 * it answers at once with an empty result. Once the store connects, a pre-search runs over those
 * folders, and its message list feeds a paged search command. That command's messages and total
 * become the delivered SearchResult. The folders field is shared state, set either from the search
 * itself or from the LoadFolders result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapSearchCommandGroup extends ImapCommandGroup {
    /**
     * Holds the combined term and the optional folder collected by visiting the search; it is read
     * again when the store connects.
     */
    private final ImapSearchTermBuilder termBuilder;
    /**
     * Either a one-element list with the searched folder, or the loaded folders minus spam and
     * trash; null until one of those is set.
     */
    private List<MailBoxFolder> folders;
    private final int page;
    private final int pageSize;
    private final MailboxSearch search;

    public ImapSearchCommandGroup(Context context, MailboxContext mailboxContext, int page, int pageSize,
                                  MailboxSearch search) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.page = page;
        this.pageSize = pageSize;
        this.search = search;
        termBuilder = search.acceptVisitor(new ImapSearchTermBuilder());
        // A search made only of criteria the builder ignores, or of a folder alone, yields no
        // term, so no search command is added and an empty result with total 0 is delivered.
        if (termBuilder.getTerm() == null) {
            removeAllCommands();
            deliverResult(new SearchResult(Collections.emptyList(), 0, search));
        } else if (termBuilder.hasFolder()) {
            folders = Collections.singletonList(termBuilder.getFolder());
        } else {
            // With no folder in the search every folder is a candidate, so LoadFolders is queued
            // at the front to fetch the list first.
            addCommandAtFront(new LoadFolders(context, mailboxContext.getProfile().getLogin()));
        }
    }

    private List<MailBoxFolder> excludeSpamAndTrash(List<MailBoxFolder> folders) {
        List<MailBoxFolder> newFolders = new ArrayList<MailBoxFolder>(folders.size());
        for (MailBoxFolder folder : folders) {
            if (!ContextualMailBoxFolder.isSpam(folder) && !ContextualMailBoxFolder.isTrash(folder)) {
                newFolders.add(folder);
            }
        }
        return newFolders;
    }

    private void deliverResult(SearchResult requestResult) {
        setResult(new CommandStatus.OK<SearchResult>(requestResult));
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        // The pre-search gets the term and whatever folder list is held at this point.
        ImapPreSearchCommand.Params params = new ImapPreSearchCommand.Params(termBuilder.getTerm(), folders);
        addCommand(new ImapPreSearchCommand(params, store));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        Object result = super.onExecuteCommand(cmd, selector);
        if (cmd instanceof LoadFolders) {
            List<MailBoxFolder> folders = ((AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result).getItems();
            if (folders != null && !folders.isEmpty()) {
                this.folders = excludeSpamAndTrash(folders);
            } else {
                // A null or empty folder list leaves nothing to search, so the group ends with an
                // ERROR status instead of going on.
                abortWithStatus(new CommandStatus.ERROR<>());
            }
        } else if (cmd instanceof ImapPreSearchCommand && result instanceof CommandStatus.OK) {
            List messages = (List) ((CommandStatus.OK) result).getData();
            // The pre-search's message list is passed on unchanged together with the page number
            // and page size.
            ImapSearchCommand.Params params = new ImapSearchCommand.Params(page, pageSize, messages);
            addCommand(new ImapSearchCommand(getStore(), params));
        } else if (cmd instanceof ImapSearchCommand && result instanceof CommandStatus.OK) {
            ImapSearchCommand.Result searchResult = ((CommandStatus.OK<ImapSearchCommand.Result>)result).getData();
            int total = searchResult.getTotalFound();
            deliverResult(new SearchResult(searchResult.getMessages(), total, search));
        }
        // Every command's result is returned as produced; the branches above only react to it.
        return (T)result;
    }
}
