/*
 * Edit-mode controller for the mail list. It supplies the toolbar action ids and an undo text
 * provider for the list. Each spam, move, trash, archive, delete and mark action first logs an
 * analytics event, then delegates to the base controller. It also logs a second event when
 * `isToMyselfMetaThread()` holds. `createEditorFactory` turns selected item ids into message ids,
 * thread ids, meta threads, folder ids and a newsletter flag by looking them up in the fragment's
 * messages adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;

public class CommonEditModeController extends EditModeController {

    protected CommonEditModeController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    @Override
    public UndoStringProvider createUndoStringProvider(int count) {
        // Undo text is built from the number of affected items.
        return new MailsUndoStringProvider(count);
    }

    @Override
    protected boolean isSelectionSupported() {
        // Selection is enabled unconditionally for this list.
        return true;
    }

    @Override
    void applyMarkOperation(EditViewModel editViewModel, MarkOperation operation, EditorFactory editorFactory) {
        // Logging runs before the base call, so the event is sent even if the operation later
        // fails.
        logMarkOperation(operation, editorFactory);
        super.applyMarkOperation(editViewModel, operation, editorFactory);
    }

    @Override
    protected void markNotSpam(EditViewModel editViewModel) {
        logMarkNoSpamSelected();
        super.markNotSpam(editViewModel);
    }

    @Override
    protected void markSpam(EditViewModel editViewModel) {
        logMarkSpamSelected();
        super.markSpam(editViewModel);
    }

    @Override
    protected int getSpamId() {
        // The toolbar ids below tell the base controller which menu items map to each action;
        // sub-item ids cover the nested read/flag entries.
        return R.id.toolbar_action_spam;
    }

    @Override
    protected int getUnspamId() {
        return R.id.toolbar_action_unspam;
    }

    @Override
    protected void moveSelected(EditViewModel editViewModel) {
        logMoveSelected();
        super.moveSelected(editViewModel);
    }

    @Override
    protected void moveToTrash(EditViewModel editViewModel) {
        logMoveToBinSelected();
        super.moveToTrash(editViewModel);
    }

    @Override
    protected void archiveItems(EditViewModel editViewModel) {
        logArchiveSelected();
        super.archiveItems(editViewModel);
    }

    @Override
    protected void deleteItems(EditViewModel editViewModel) {
        logDeleteSelected();
        super.deleteItems(editViewModel);
    }

    @Override
    protected int getUnreadId() {
        return R.id.toolbar_action_unread;
    }

    @Override
    protected int getReadId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getMoveId() {
        return R.id.toolbar_action_move;
    }

    @Override
    protected int getDeleteId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getArchiveId() {
        return R.id.toolbar_action_archive;
    }

    @Override
    protected int getFlagId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getUnflagId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getUnreadSubItemId() {
        return R.id.toolbar_sub_action_unread;
    }

    @Override
    protected int getReadSubItemId() {
        return R.id.toolbar_sub_action_read;
    }

    @Override
    protected int getFlagSubItemId() {
        return R.id.toolbar_sub_action_flag;
    }

    @Override
    protected int getUnflagSubItemId() {
        return R.id.toolbar_sub_action_unflag;
    }

    private List<String> getThreadIds(List<String> items) {
        List<String> threadIds = new ArrayList<>();
        // Only ids whose adapter items are `MailThreadRepresentation` contribute; other selected
        // ids are skipped.
        List<MailThreadRepresentation> threadRepresentations = getFragment().getMessagesAdapter().findItems(MailThreadRepresentation.class, items);
        for (MailThreadRepresentation threadRepresentation : threadRepresentations) {
            threadIds.add(threadRepresentation.getMailThread().getId());
        }
        return threadIds;
    }

    /**
     * Returns one folder id per matched `MailItem`, in adapter order, with duplicates kept. For
     * example, three messages from the same folder give an array of three equal ids. An empty
     * selection gives an empty array.
     */
    private long[] getFolderIds(List<String> items) {
        List<Long> folderIdList = new ArrayList<>();
        List<MailItem> mailItems = getFragment().getMessagesAdapter().findItems(MailItem.class, items);
        for (MailItem mailItem : mailItems) {
            folderIdList.add(mailItem.getFolderId());
        }
        // The list is unboxed by hand into a primitive array for `EditOperationContextImpl`.
        long[] folderIds = new long[folderIdList.size()];
        for (int i = 0; i < folderIdList.size(); i++) {
            folderIds[i] = folderIdList.get(i);
        }
        return folderIds;
    }

    /**
     * True as soon as any matched item is a newsletter; the loop stops at the first one. False for
     * an empty selection.
     */
    private boolean hasNewsletter(List<String> items) {
        boolean hasNewsletter = false;
        List<MailItem> mailItems = getFragment().getMessagesAdapter().findItems(MailItem.class, items);
        for (MailItem mailItem : mailItems) {
            hasNewsletter = mailItem.isNewsletter();
            if (hasNewsletter) {
                break;
            }
        }
        return hasNewsletter;
    }

    @Override
    public EditorFactory createEditorFactory(List<String> items) {
        // Meta threads are taken as selected items, while message ids come from items nested
        // inside the selection.
        List<MetaThread> metaThreads = getFragment().getMessagesAdapter().findItems(MetaThread.class, items);
        List<String> mailMessages = new ArrayList<>();
        for (MailMessage mailMessage : getFragment().getMessagesAdapter().findNestedItems(MailMessage.class, items)) {
            mailMessages.add(mailMessage.getMailMessageId());
        }
        List<String> threadIds = getThreadIds(items);
        // The fragment's selected folders are passed with the collected ids, so the factory knows
        // the folder context of the operation.
        List<MailBoxFolder> folders = getFragment().getSelectedFolders();
        return new EditorFactory.CommonEditorFactory(
                new EditOperationContextImpl(getFolderIds(items), hasNewsletter(items)),
                mailMessages,
                threadIds,
                metaThreads,
                folders);
    }

    private void logMoveSelected() {
        int selectedCount = getSelectedCount();
        String countMessage = getCountMessage();
        // Move events carry the current folder's type name; the other common-list events send only
        // count, folder title and count message.
        MailAppDependencies.analytics(getContext()).onCommonListMoveSelectedItems(selectedCount, getFolderTitle(), countMessage, getFolderTypeName(getFragment().getCurrentFolder()));
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMoveSelectedItems(selectedCount, countMessage);
        }
    }

    private void logArchiveSelected() {
        int selectedCount = getSelectedCount();
        String countMessage = getCountMessage();
        MailAppDependencies.analytics(getContext()).onCommonListArchiveSelectedItems(selectedCount, getFolderTitle(), countMessage);
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadArchiveSelectedItems(selectedCount, countMessage);
        }
    }

    private void logDeleteSelected() {
        // Delete has no separate to-myself meta-thread event.
        MailAppDependencies.analytics(getContext()).onCommonListDeleteSelectedItems(getSelectedCount(), getFolderTitle(), getCountMessage());
    }

    private void logMoveToBinSelected() {
        int selectedCount = getSelectedCount();
        String countMessage = getCountMessage();
        // The destination type is always the trash folder's type, for both events.
        MailAppDependencies.analytics(getContext()).onCommonListMoveToBinSelectedItems(selectedCount, getFolderTitle(), countMessage, MailBoxFolder.trashFolderType().getType());
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMoveToBinSelectedItems(selectedCount, countMessage, MailBoxFolder.trashFolderType().getType());
        }
    }

    private void logMarkSpamSelected() {
        int selectedCount = getSelectedCount();
        String countMessage = getCountMessage();
        MailAppDependencies.analytics(getContext()).onCommonListMarkSpamSelectedItems(selectedCount, getFolderTitle(), countMessage);
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkSpamSelectedItems(selectedCount, countMessage);
        }
    }

    private void logMarkNoSpamSelected() {
        int selectedCount = getSelectedCount();
        String countMessage = getCountMessage();
        MailAppDependencies.analytics(getContext()).onCommonListMarkNoSpamSelectedItems(selectedCount, getFolderTitle(), countMessage);
        if (isToMyselfMetaThread()) {
            MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkNoSpamSelectedItems(selectedCount, countMessage);
        }
    }

    @Override
    protected int getMenuResId() {
        // The edit menu comes from the toolbar configuration, not a fixed resource.
        return toolbarConfiguration.getMailsEditMenu();
    }

    private void logMarkOperation(MarkOperation operation, EditorFactory editorFactory) {
        // The count comes from the editor factory, not the selection count used by the other log
        // methods.
        int count = editorFactory.getCount();
        MailAppDependencies.analytics(getContext())
                .onCommonListMarkMailsAndUnselect(operation.getNameForLogger(), count, getFolderTitle());
        if (isToMyselfMetaThread()) {
            // Branches on the enum's declaration position. Ordinals 0 to 3 map to the unread,
            // read, flag and unflag events. Any other ordinal logs only the common-list event.
            switch (operation.ordinal()) {
                case 0:
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkMailsUnread(count);
                    break;
                case 1:
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadMarkMailsRead(count);
                    break;
                case 2:
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadFlagMails(count);
                    break;
                case 3:
                    MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadUnflagMails(count);
                    break;
                default:
                    break;
            }
        }
    }
}
