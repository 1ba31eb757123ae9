/*
 * Completes the edit-mode controller for mail lists with concrete toolbar item ids, the menu
 * resource from the toolbar configuration and mail-specific undo texts. createEditorFactory
 * resolves each selected id through the messages adapter into message ids, per-item folder ids and
 * a newsletter flag. It then wraps these with the fragment's selected folders in a
 * MailsEditorFactory. Whether selection is supported is left to subclasses.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public abstract class EditModeMailsController extends EditModeController {
    protected EditModeMailsController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    protected EditModeMailsController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
        super(fragment, moveCompleteDialogFactory);
    }

    /**
     * Passed as the last argument of every EditOperationContextImpl built by createEditorFactory.
     */
    private boolean allSelected;

    @Override
    protected int getReadSubItemId() {
        return R.id.toolbar_sub_action_read;
    }

    @Override
    protected int getUnreadSubItemId() {
        return R.id.toolbar_sub_action_unread;
    }

    @Override
    protected int getFlagSubItemId() {
        return R.id.toolbar_sub_action_flag;
    }

    @Override
    protected int getUnflagSubItemId() {
        return R.id.toolbar_sub_action_unflag;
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
    protected int getMenuResId() {
        return toolbarConfiguration.getMailsEditMenu();
    }

    @Override
    protected int getArchiveId() {
        return R.id.toolbar_action_archive;
    }

    @Override
    protected int getSpamId() {
        return R.id.toolbar_action_spam;
    }

    @Override
    protected int getUnspamId() {
        return R.id.toolbar_action_unspam;
    }

    @Override
    protected int getDeleteId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getMoveId() {
        return R.id.toolbar_action_move;
    }

    @Override
    protected int getReadId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getUnreadId() {
        return R.id.toolbar_action_unread;
    }

    /**
     * All three helpers walk the same list in order, so message ids and folder ids line up by
     * index. Only hasNewsletters checks the adapter lookup for null.
     */
    @Override
    public EditorFactory createEditorFactory(List<String> idList) {
        List<MailBoxFolder> folders = getFragment().getSelectedFolders();
        return new EditorFactory.MailsEditorFactory(getMessageIds(idList), folders, new EditOperationContextImpl(getFolderIds(idList), hasNewsletters(idList), allSelected));
    }

    /**
     * Undo texts are built for the factory's item count.
     */
    @Override
    public UndoStringProvider createUndoStringProvider(int countSelected) {
        return new MailsUndoStringProvider(countSelected);
    }

    /**
     * Keeps the order and size of the input, mapping each id to the id of the MailMessage the
     * adapter returns for it.
     */
    private List<String> getMessageIds(List<String> aMailIds){
        List<String> ids = new ArrayList<>(aMailIds.size());
        for (String mailId : aMailIds) {
            MailMessage mailItem = getFragment().getMessagesAdapter().getItemById(MailMessage.class, mailId);
            ids.add(mailItem.getId());
        }
        return ids;
    }

    /**
     * fids[i] holds the folder of the i-th selected id. Example: ids a and b in folders 3 and 5
     * give {3, 5}.
     */
    private long[] getFolderIds(List<String> aMailIds) {
        long[] fids = new long[aMailIds.size()];
        for (int i = 0; i < aMailIds.size(); ++i) {
            MailItem mailItem = getFragment().getMessagesAdapter().getItemById(MailItem.class, aMailIds.get(i));
            fids[i] = mailItem.getFolderId();
        }
        return fids;
    }

    /**
     * Returns true at the first newsletter, skips ids the adapter cannot resolve, and returns
     * false for an empty list.
     */
    private boolean hasNewsletters(List<String> aMailIds) {
        BaseMailMessagesAdapter<?> adapter = getFragment().getMessagesAdapter();
        for (String id : aMailIds) {
            MailItem mailItem = adapter.getItemById(MailItem.class, id);
            if (mailItem != null && mailItem.isNewsletter()) {
                return true;
            }
        }
        return false;
    }
}
