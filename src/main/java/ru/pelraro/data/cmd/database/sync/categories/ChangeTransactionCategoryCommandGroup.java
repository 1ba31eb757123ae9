/*
 * Chains commands that set the given transaction category on one message and queue it for sync.
 * The chain selects the message, changes its category, and moves it to folder 0 if FolderMatcher
 * reports its folder as configured. It then stores pending sync info, records a
 * CHANGE_MAIL_TRANSACTION_CATEGORY sync action, and requests a sync for the account. Each step is
 * added only after the previous one returns a usable result, so a null result, a zero count or a
 * non-OK move ends the chain.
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
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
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

public class ChangeTransactionCategoryCommandGroup extends CommandGroup {

    private Context context;
    private MailItemTransactionCategory category;
    private String mailId;
    private MailboxContext mailboxContext;
    private MailMessage mailMessage;
    private boolean addFilter;
    /**
     * Decides whether the message's current folder calls for a move before the sync info is
     * stored.
     */
    private FolderMatcher folderMatcher;


    public ChangeTransactionCategoryCommandGroup(Context context, MailboxContext mailboxContext, String mailId, MailItemTransactionCategory category, boolean addFilter) {
        this.context = context;
        this.mailId = mailId;
        this.mailboxContext = mailboxContext;
        this.category = category;
        this.addFilter = addFilter;
        folderMatcher = new FolderMatcherImpl(context);
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new SelectMessageCommand(this.context, new AccountAndIDParams<>(mailId, mailboxContext.getProfile().getLogin())));
    }

    @NonNull
    private ChangeMailCategoryCommand createChangeCategoryCommand() {
        return new ChangeMailCategoryCommand(context, new ChangeMailCategoryCommand.Params(category, mailId));
    }

    /**
     * Builds new sync info each time it is called. The category is stored as category.toString()
     * together with the addFilter flag and the account login.
     */
    @NonNull
    private DatabaseCommandBase createPendingReferenceCommand() {
        ChangeMailCategorySyncInfo syncInfo = new ChangeMailCategorySyncInfo(addFilter, category.toString(), null, mailId,
                mailboxContext.getProfile().getLogin());
        return PendingReferenceCmdFactory.create(context, syncInfo);
    }

    /**
     * Chooses the next command from the type of the command that just finished and from its
     * result. The result is returned unchanged in every case.
     */
    @CheckForNull
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);

        // When the message is not found, no branch matches it, and the chain ends without changing
        // the category.
        if (command instanceof SelectMessageCommand && result != null) {
            AsyncDbHandler.CommonResponse<MailMessage, ?> response = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
            if (response.getCount() > 0) {
                mailMessage = response.getItem();
                addCommand(createChangeCategoryCommand());
                return result;
            }
        }
        if (command instanceof ChangeMailCategoryCommand && result != null) {
            // The move happens only for a found message whose folder FolderMatcher reports as
            // configured. Otherwise the pending sync info is stored right away.
            if (mailMessage != null && folderMatcher.isConfiguredFolder(mailMessage.getFolderId())) {
                ReferenceRepoFactory factory = ReferenceTableStateKeeper.getInstance(context).getRepoFactory();
                addCommand(new MoveMailMessageCommand(context, mailboxContext, factory, 0L, 4, new String[]{mailId}));
            } else {
                addCommand(createPendingReferenceCommand());
            }
        } else if (command instanceof MoveMailMessageCommand && result instanceof CommandStatus.OK) {
            addCommand(createPendingReferenceCommand());
        } else if (command instanceof InsertSyncReferenceInfoCommand && result != null) {
            // The id of the stored sync info ties the sync action to it, so the action is queued
            // only when a row came back.
            AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?> response = (AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?>) result;
            if (response.getCount() > 0) {
                ChangeMailCategorySyncInfo syncInfo = response.getItem();
                addCommand(new InsertSyncActionToDb(context
                        , new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY,
                        syncInfo.getId(), mailboxContext.getProfile().getLogin())));
                return result;
            }
        } else if (command instanceof InsertSyncActionToDb && result != null) {
            // Builds an Android Account from the login with a fixed account type, then requests a
            // sync for a fixed content authority with empty extras.
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
        }
        return result;
    }
}
