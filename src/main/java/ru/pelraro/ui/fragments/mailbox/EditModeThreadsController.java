/*
 * Edit-mode controller for the thread list. It supplies thread-specific menu and sub-item ids and
 * builds undo text with ThreadsUndoStringProvider. It also turns the adapter's selected item ids
 * into a ThreadEditorFactory keyed by thread ids. Each bulk action first runs the
 * EditModeController behaviour and then logs a thread-list analytics event with the selected count
 * and countEvaluator's value for it. The move dialog factory comes from the caller, which is how
 * the thread header subclass supplies its own.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;

public class EditModeThreadsController extends EditModeController {

    /**
     * Turns a selected count into the second figure sent with each analytics event; shared by all
     * the action overrides.
     */
    private final MailsOperationCountEvaluator countEvaluator = new MailsOperationCountEvaluator();

    protected EditModeThreadsController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
        super(fragment, moveCompleteDialogFactory);
    }

    @Override
    protected int getReadSubItemId() {
        return R.id.toolbar_thread_sub_action_read;
    }

    @Override
    protected int getUnflagSubItemId() {
        return R.id.toolbar_thread_sub_action_unflag;
    }

    @Override
    protected int getUnreadSubItemId() {
        return R.id.toolbar_thread_sub_action_unread;
    }

    @Override
    public UndoStringProvider createUndoStringProvider(int count) {
        return new ThreadsUndoStringProvider(count);
    }

    /**
     * Returns true here, while the search-results controller returns false.
     */
    @Override
    protected boolean isSelectionSupported() {
        return true;
    }

    @Override
    void applyMarkOperation(EditViewModel editViewModel, MarkOperation markOperation, EditorFactory factory) {
        super.applyMarkOperation(editViewModel, markOperation, factory);
        // Logs the operation's logger name with factory.getCount(), not getSelectedCount() as the
        // other actions do.
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectThreadList(markOperation.getNameForLogger(), factory.getCount());
    }

    @Override
    protected void markNotSpam(EditViewModel editViewModel) {
        super.markNotSpam(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsThreadList(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected void markSpam(EditViewModel editViewModel) {
        super.markSpam(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsThreadList(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected void moveSelected(EditViewModel editViewModel) {
        super.moveSelected(editViewModel);
        int selection = getSelectedCount();
        // The folder logged is the fragment's current folder, named by its type; the search
        // controller logs the filter folder id instead.
        MailAppDependencies.analytics(getContext()).moveSelectedItemsThreadList(selection, countEvaluator.evaluate(selection), getFolderTypeName(getFragment().getCurrentFolder()));
    }

    @Override
    protected void moveToTrash(EditViewModel editViewModel) {
        super.moveToTrash(editViewModel);
        int selection = getSelectedCount();
        // Bin moves log the trash folder type as the destination.
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsThreadList(selection, countEvaluator.evaluate(selection), MailBoxFolder.trashFolderType().getType());
    }

    @Override
    protected void archiveItems(EditViewModel editViewModel) {
        super.archiveItems(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsThreadList(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected void deleteItems(EditViewModel editViewModel) {
        super.deleteItems(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsThreadList(selection, countEvaluator.evaluate(selection));
    }

    /**
     * Each getter from here returns the thread variant of a toolbar action id, to pair with the
     * thread menu supplied by getMenuResId.
     */
    @Override
    protected int getArchiveId() {
        return R.id.toolbar_thread_action_archive;
    }

    @Override
    protected int getDeleteId() {
        return R.id.toolbar_thread_action_delete;
    }

    @Override
    protected int getFlagId() {
        return R.id.toolbar_thread_action_flag;
    }

    @Override
    protected int getMoveId() {
        return R.id.toolbar_thread_action_move;
    }

    @Override
    protected int getReadId() {
        return R.id.toolbar_thread_action_read;
    }

    @Override
    protected int getSpamId() {
        return R.id.toolbar_thread_action_spam;
    }

    @Override
    public int getUnflagId() {
        return R.id.toolbar_thread_action_unflag;
    }

    @Override
    protected int getUnspamId() {
        return R.id.toolbar_thread_action_unspam;
    }

    @Override
    protected int getUnreadId() {
        return R.id.toolbar_thread_action_unread;
    }

    /**
     * Selected ids are adapter item ids, not thread ids: each is looked up as a
     * MailThreadRepresentation and replaced by its mail thread's id, keeping input order. Each id
     * must resolve in the current adapter, because the lookup result is used without a null check.
     * The newsletter flag becomes true if any selected thread is a newsletter. For ids [a, b]
     * where only b is a newsletter, the factory gets both thread ids and a context built with
     * true.
     */
    @Override
    public EditorFactory createEditorFactory(List<String> ids) {
        List<String> threadIds = new ArrayList<String>(ids.size());
        boolean hasThreadNewsletter = false;
        for (String id : ids) {
            MailThreadRepresentation thread =  getFragment().getMessagesAdapter().getItemById(MailThreadRepresentation.class, id);
            threadIds.add(thread.getMailThread().getId());
            // Once the flag is set the check short-circuits, so isNewsletter is not called for the
            // remaining items.
            if (!hasThreadNewsletter && thread.isNewsletter()) {
                hasThreadNewsletter = true;
            }
        }
        return new EditorFactory.ThreadEditorFactory(threadIds, new EditOperationContextImpl(hasThreadNewsletter));
    }

    @Override
    protected int getMenuResId() {
        // The menu resource is taken from toolbarConfiguration rather than fixed here.
        return toolbarConfiguration.getThreadsEditMenu();
    }

    @Override
    protected int getFlagSubItemId() {
        return R.id.toolbar_thread_sub_action_flag;
    }
}
