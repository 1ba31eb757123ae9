package ru.pelraro.logic.content;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookComposite;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CompositeEditor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.dialogs.EntityAction;

/**
 * Builds a composite Editor for a selection of mails, threads, meta threads or folders, and
 * answers questions about that selection. Subclasses choose the entity kind: MailsEditorFactory
 * holds only mail ids, ThreadEditorFactory holds only thread ids, and CommonEditorFactory holds
 * all four lists. The flow is that a constructor fills the lists through the setters, then edit
 * asks the subclass for per-kind editors and wraps them in one CompositeEditor. The folder ids and
 * the search flag come from the shared EditOperationContext; each mail or thread editor gets one
 * folder-access check per folder id.
 */
public abstract class EditorFactory implements Serializable {
    private static final long serialVersionUID = 1640778388611706416L;

    /**
     * Every list starts empty rather than null, so edit, getCount and the getters work before any
     * setter is called. The setters store the caller's list by reference without copying it.
     */
    private List<String> mMailIds = Collections.emptyList();
    private List<String> mThreadIds = Collections.emptyList();
    @NonNull
    private List<MetaThread> mMetaThreadsInjection = Collections.emptyList();
    @NonNull
    private List<MailBoxFolder> mFolders = Collections.emptyList();
    /**
     * Supplies the folder ids for access checks, whether this is a search context (passed to
     * setSilent), and whether newsletters are involved.
     */
    protected final EditOperationContext mOperationContext;

    protected EditorFactory(EditOperationContext operationContext) {
        mOperationContext = operationContext;
    }

    public abstract Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager);

    public abstract EntityAction.Entity getEntity();

    protected abstract Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager);

    protected abstract Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager);

    public abstract boolean isHeaderEdited(HeaderInfo info);

    /**
     * Folders take precedence: when mFolders is non-empty, only the folder editor is added and any
     * mail or thread ids are ignored. Otherwise the mail editor and the thread editor are each
     * added only if their id list is non-empty, so a subclass's null-returning editor method is
     * never reached for its unused kind. Meta threads are added in either case. Example: two
     * folders plus three mail ids give a composite with only the folder editor, plus the
     * meta-thread editor if meta threads were injected.
     */
    public Editor<? extends Editor<?>> edit(DataManager dataManager) {
        Application application = dataManager.getApplicationContext();
        CommonDataManager commonDataManager = CommonDataManager.getInstance(application);
        CompositeEditor editor = new CompositeEditor(application, commonDataManager);
        if (!mFolders.isEmpty()) {
            editor.addEditor(dataManager.getMailBoxFolderManager().edit(mFolders));
        } else {
            if (!mMailIds.isEmpty()) {
                editor.addEditor(getMailsEditor(dataManager));
            }
            if (!mThreadIds.isEmpty()) {
                editor.addEditor(getThreadsEditor(dataManager));
            }
        }
        if (hasMetaThreads()) {
            editor.addEditor(dataManager.getMetaThreadManager().edit(mMetaThreadsInjection));
        }
        return editor;
    }

    @Keep
    public int getCount() {
        // Counts mails, threads and meta threads only; folders set through setFolders do not add
        // to the count.
        return mMailIds.size() + mThreadIds.size() + mMetaThreadsInjection.size();
    }

    protected void setMailIds(List<String> mailIds) {
        mMailIds = mailIds;
    }

    public List<String> getMailsIds() {
        // Returns a read-only view of the stored list, so callers cannot change the factory
        // through it, but later changes to the list first given to setMailIds still show through.
        return Collections.unmodifiableList(mMailIds);
    }

    public List<String> getThreadsIds() {
        return Collections.unmodifiableList(mThreadIds);
    }

    protected void setThreadsIds(List<String> threadIds) {
        mThreadIds = threadIds;
    }

    public void setFolders(@NonNull List<MailBoxFolder> folders) {
        mFolders = folders;
    }

    public void setMetaThreadsInjection(@NonNull List<MetaThread> metaThreads) {
        mMetaThreadsInjection = metaThreads;
    }

    public boolean hasMetaThreads() {
        return !mMetaThreadsInjection.isEmpty();
    }

    /**
     * Returns the folder ids from the operation context, not the MailBoxFolder list held in
     * mFolders. The result is a copy, so a caller can change the array without touching the
     * context's data.
     */
    public long[] getFolders() {
        final long[] folders = mOperationContext.getFolders();
        return Arrays.copyOf(folders, folders.length);
    }

    public boolean hasNewsletters() {
        return mOperationContext.hasNewsletters();
    }

    /**
     * Adds one folder-access check to the editor for each folder id in the operation context. With
     * no folder ids, no check is added.
     */
    protected void configureAccessChecks(Editor<? extends Editor<?>> editor) {
        for (long folderId : getFolders()) {
            editor.withFolderAccessCheck(folderId);
        }
    }

    public static class MailsEditorFactory extends EditorFactory {
        private static final long serialVersionUID = -622402455529740785L;

        /**
         * Wraps the single id in a one-element list and uses an empty folder list, so edit builds
         * a mail editor.
         */
        public MailsEditorFactory(String mailId, EditOperationContext operationContext) {
            this(Collections.singletonList(mailId), Collections.<MailBoxFolder>emptyList(), operationContext);
        }

        public MailsEditorFactory(List<String> mailsIds, List<MailBoxFolder> folders) {
            // Uses a fresh EditOperationContextImpl, so the folder ids, search flag and newsletter
            // flag are whatever that class gives by default.
            this(mailsIds, folders, new EditOperationContextImpl());
        }

        public MailsEditorFactory(List<String> mailIds, List<MailBoxFolder> folders,
                                  EditOperationContext operationContext) {
            super(operationContext);
            setMailIds(mailIds);
            setFolders(folders);
        }

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager) {
            // Converts the mail ids to an array and asks the contact data manager for the command
            // that looks up these mails' senders in the address book.
            return dataManager.getMailsSendersInAddressbook(getMailsIds().toArray(new String[0]));
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.MAIL;
        }

        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            // Edits all selected mail ids in one editor. The editor is silent exactly when the
            // operation runs in a search context.
            Editor<? extends Editor<?>> mailsEditor = dataManager
                    .getMailManager()
                    .edit(getMailsIds().toArray(new String[] {}))
                    .setSilent(mOperationContext.isSearchContext());
            configureAccessChecks(mailsEditor);
            return mailsEditor;
        }

        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            // Never called from edit, because this factory keeps only mail ids and its thread id
            // list stays empty.
            return null;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo info) {
            // A header counts as edited when its mail message id is one of the selected mail ids.
            return getMailsIds().contains(info.getMailMessageId());
        }
    }

    public static class ThreadEditorFactory extends EditorFactory {
        private static final long serialVersionUID = 5777938110892858123L;

        public ThreadEditorFactory(List<String> threadsIds, EditOperationContext operationContext) {
            super(operationContext);
            setThreadsIds(threadsIds);
        }

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager) {
            // Converts the thread ids to an array and asks for the command that looks up these
            // threads' senders in the address book.
            return dataManager.getThreadsSendersInAddressbook(getThreadsIds().toArray(new String[0]));
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.THREAD;
        }

        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            // Never called from edit, because this factory never sets mail ids, so its mail id
            // list stays empty.
            return null;
        }

        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            // Edits all selected thread ids in one editor. Like the mail variant, it is silent in
            // a search context and gets the folder-access checks.
            Editor<? extends Editor<?>> threadsEditor = dataManager
                    .getThreadManager()
                    .edit(getThreadsIds().toArray(new String[] {}))
                    .setSilent(mOperationContext.isSearchContext());
            configureAccessChecks(threadsEditor);
            return threadsEditor;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo info) {
            // Matches a header by its thread id, not its mail message id.
            return getThreadsIds().contains(info.getThreadId());
        }
    }

    public static class CommonEditorFactory extends EditorFactory {
        private static final long serialVersionUID = 2664497904382994250L;

        public CommonEditorFactory(EditOperationContext operationContext,
                                   List<String> mailIds, List<String> threadIds,
                                   List<MetaThread> metaThreadsInjection,
                                   List<MailBoxFolder> folders) {
            // Sets all four lists. Because edit prefers folders, a non-empty folders list makes
            // the mail and thread ids irrelevant to the editor, though they still count in
            // getCount.
            super(operationContext);
            setMailIds(mailIds);
            setThreadsIds(threadIds);
            setMetaThreadsInjection(metaThreadsInjection);
            setFolders(folders);
        }

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager) {
            // An empty id list gives a null part instead of a command. Example: three thread ids
            // and no mail ids give a composite holding the thread lookup and null for the mail
            // lookup.
            GetEmailsInAddressbookBase getThreadsSenders = getThreadsIds().isEmpty() ? null :
                    dataManager.getThreadsSendersInAddressbook(getThreadsIds().toArray(new String[0]));
            GetEmailsInAddressbookBase getMailsSenders = getMailsIds().isEmpty() ? null :
                    dataManager.getMailsSendersInAddressbook(getMailsIds().toArray(new String[0]));
            return new GetEmailsInAddressbookComposite(new GetEmailsInAddressbookComposite.Params(getThreadsSenders, getMailsSenders));
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.COMMON;
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> mailsEditor = dataManager.getMailManager()
                    .edit(getMailsIds().toArray(new String[]{}))
                    .setSilent(mOperationContext.isSearchContext());
            configureAccessChecks(mailsEditor);
            return mailsEditor;
        }

        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> threadsEditor = dataManager.getThreadManager()
                    .edit(getThreadsIds().toArray(new String[]{}))
                    .setSilent(mOperationContext.isSearchContext());
            configureAccessChecks(threadsEditor);
            return threadsEditor;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo info) {
            // A header counts as edited when it matches either a selected mail id or a selected
            // thread id.
            return getMailsIds().contains(info.getMailMessageId()) || getThreadsIds().contains(info.getThreadId());
        }
    }

}
