/*
 * Clears the category of one mail message and then records that change for server sync. The
 * constructor queues only a message select. onExecuteCommand appends the next step each time a
 * command finishes. If the message sits in a folder the matcher accepts, the message is first
 * moved and its category is cleared only after the move. Otherwise the category is cleared
 * straight away. Clearing is followed by a pending sync reference insert, then a
 * DROP_MAIL_CATEGORY sync action, then a sync request for the profile's account.
 */
package ru.pelraro.data.cmd.database.sync.categories;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeMailCategoryCommand;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.prefetch.SelectMessageCommand;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.FolderMatcher;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class DropMailCategoryCommandGroup extends CommandGroup {

    private Context context;
    /**
     * Passed unchanged as the first argument of the ChangeMailCategorySyncInfo built once the
     * category has been cleared.
     */
    private Boolean addFilter;
    private MailboxContext mailboxContext;
    private String mailId;
    /**
     * Built from the context in the constructor; it decides whether the selected message must be
     * moved before its category is cleared.
     */
    private FolderMatcher folderMatcher;

    public DropMailCategoryCommandGroup(Context context, MailboxContext mailboxContext, String mailId, Boolean addFilter) {
        this.context = context;
        this.mailId = mailId;
        this.mailboxContext = mailboxContext;
        this.addFilter = addFilter;
        folderMatcher = new FolderMatcherImpl(context);
        // This class never calls setResult again, so any later result comes from the base group.
        setResult(new CommandStatus.NOT_EXECUTED());
        // Only the select is queued up front; every later step is appended by onExecuteCommand
        // once the step before it has a result.
        addCommand(new SelectMessageCommand(context, new AccountAndIDParams<>(mailId, mailboxContext.getProfile().getLogin())));
    }

    @Override
    @CheckForNull
    @Nullable
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        // The command runs first, and each branch below reads its result to choose what to append;
        // a null or unmatched result appends nothing, which ends the chain.
        R result = super.onExecuteCommand(command, selector);

        if (command instanceof SelectMessageCommand && result != null) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // When the select yields no rows, nothing is queued and the category stays as it is.
            if (commonResponse.getCount()>0){
                MailMessage mailMessage = (MailMessage) commonResponse.getItem();
                // A null item, or a folder the matcher does not accept, skips the move and clears
                // the category at once.
                if (mailMessage!=null && folderMatcher.isConfiguredFolder(mailMessage.getFolderId())){
                    ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.getInstance(context).getReferenceRepoFactory();
                    // Moves only this message; its category is cleared later, in the
                    // MoveMailMessageCommand branch.
                    addCommand(new MoveMailMessageCommand(context, mailboxContext, referenceRepoFactory, 0L, 4, new String[]{mailId}));
                } else {
                    addCommand(buildClearCategoryCommand());
                }
            }
        } else if (command instanceof MoveMailMessageCommand && result instanceof CommandStatus.OK){
            // Only a CommandStatus.OK move leads to clearing; any other move result ends the chain
            // with the category untouched.
            addCommand(buildClearCategoryCommand());
        } else if (command instanceof ChangeMailCategoryCommand && result!=null) {
            ChangeMailCategorySyncInfo info = new ChangeMailCategorySyncInfo(addFilter, null, true, mailId, mailboxContext.getProfile().getLogin());
            addCommand(PendingReferenceCmdFactory.create(context,info));
        } else if (command instanceof InsertSyncReferenceInfoCommand && result!=null){
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            if (commonResponse.getCount()>0) {
                ChangeMailCategorySyncInfo info = (ChangeMailCategorySyncInfo) commonResponse.getItem();
                // The stored info's id is narrowed with intValue to link the sync action to the
                // reference row; a zero count queues nothing.
                addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(SyncActionType.DROP_MAIL_CATEGORY, info.getId().intValue(), mailboxContext.getProfile().getLogin())));
            }
        } else if (command instanceof InsertSyncActionToDb && result!=null){
            Account account = new Account(mailboxContext.getProfile().getLogin(),"com.my.mail");
            // Final step: asks for a sync of the account named by the profile login, with an empty
            // extras bundle.
            addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
        }
        // The inner command's result is passed back unchanged.
        return result;
    }
    @NonNull
    private ChangeMailCategoryCommand buildClearCategoryCommand() {
        return new ChangeMailCategoryCommand(context, new ChangeMailCategoryCommand.Params(MailItemTransactionCategory.NO_CATEGORIES, mailId));
    }
}
