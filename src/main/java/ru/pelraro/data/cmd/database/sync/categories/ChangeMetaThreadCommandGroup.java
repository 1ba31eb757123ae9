/*
 * Builds a chain of commands step by step, where each finished command decides which command is
 * added next. The chain selects the message, clears its transaction category, moves it to folderId
 * if it lies elsewhere, then selects the meta thread of folderId. From that it stores pending sync
 * info with the meta thread's category, records a CHANGE_MAIL_META_THREAD sync action, and
 * requests a sync for the account. A null result, a zero count or a failed move adds nothing,
 * which ends the chain. The shared object cache is held for the whole run.
 */
package ru.pelraro.data.cmd.database.sync.categories;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeMailCategoryCommand;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.SelectMetaThreadCommand;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.prefetch.SelectMessageCommand;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class ChangeMetaThreadCommandGroup extends CommandGroup {

    private Context context;
    private String mailId;
    private MailboxContext mailboxContext;
    /**
     * Set by the first step when the message is found, and read when the category change finishes
     * to decide whether a move is needed.
     */
    private MailMessage mailMessage;
    private DoubledObjectCache cache;
    /**
     * Serves both as the move target and as the folder whose meta thread is selected.
     */
    private long folderId;
    private boolean addFilter;


    public ChangeMetaThreadCommandGroup(Context context, MailboxContext mailboxContext, String mailId, long folderId, boolean addFilter) {
        this.context = context;
        this.mailId = mailId;
        this.mailboxContext = mailboxContext;
        this.folderId = folderId;
        this.addFilter = addFilter;
        cache = CommonDataManager.getInstance(context).getDoubledObjectCache();
        // The group's result starts as NOT_EXECUTED, and only the first command is queued here.
        // Later commands are added from onExecuteCommand.
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new SelectMessageCommand(this.context, new AccountAndIDParams<>(mailId, mailboxContext.getProfile().getLogin())));
    }

    @NonNull
    private ChangeMailCategoryCommand createChangeCategoryCommand() {
        return new ChangeMailCategoryCommand(context, new ChangeMailCategoryCommand.Params(MailItemTransactionCategory.NO_CATEGORIES, mailId));
    }

    @NonNull
    private SelectMetaThreadCommand createSelectMetaThreadCommand() {
        return new SelectMetaThreadCommand(context, folderId);
    }

    @Nullable
    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        try {
            // The cache is released in finally, so it is freed even when a command throws.
            cache.acquire();
            return super.onExecute(selector);
        } finally {
            cache.release();
        }
    }

    /**
     * Chooses the next step from the type of the command that just finished and from its result.
     * The chosen command is added to the group, and the result is always passed back unchanged.
     */
    @CheckForNull
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);

        // When the select result is null or has count 0, no branch below matches it either, so the
        // chain stops here.
        if (command instanceof SelectMessageCommand && result != null) {
            AsyncDbHandler.CommonResponse<MailMessage, ?> response = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
            if (response.getCount() > 0) {
                mailMessage = response.getItem();
                addCommand(createChangeCategoryCommand());
                return result;
            }
        }
        if (command instanceof ChangeMailCategoryCommand && result != null) {
            // A move is queued only when the stored message sits in a folder other than folderId.
            // Otherwise the flow goes straight to selecting the meta thread.
            if (mailMessage != null && mailMessage.getFolderId() != folderId) {
                ReferenceRepoFactory factory = ReferenceTableStateKeeper.getInstance(context).getRepoFactory();
                addCommand(new MoveMailMessageCommand(context, mailboxContext, factory, folderId, 4, new String[]{mailId}));
            } else {
                addCommand(createSelectMetaThreadCommand());
            }
        } else if (command instanceof MoveMailMessageCommand && result instanceof CommandStatus.OK) {
            addCommand(createSelectMetaThreadCommand());
        } else if (command instanceof SelectMetaThreadCommand && result != null) {
            AsyncDbHandler.CommonResponse<MetaThread, ?> response = (AsyncDbHandler.CommonResponse<MetaThread, ?>) result;
            if (response.getCount() > 0) {
                MetaThread metaThread = response.getItem();
                // The sync info takes its category from the selected meta thread and carries the
                // addFilter flag and the account login.
                ChangeMailCategorySyncInfo syncInfo = new ChangeMailCategorySyncInfo(addFilter, metaThread.getCategory(), null, mailId, mailboxContext.getProfile().getLogin());
                addCommand(PendingReferenceCmdFactory.create(context, syncInfo));
                return result;
            }
        } else if (command instanceof InsertSyncReferenceInfoCommand && result != null) {
            AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?> response = (AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?>) result;
            if (response.getCount() > 0) {
                ChangeMailCategorySyncInfo syncInfo = response.getItem();
                addCommand(new InsertSyncActionToDb(context
                        , new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_META_THREAD, syncInfo.getId(), mailboxContext.getProfile().getLogin())));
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
