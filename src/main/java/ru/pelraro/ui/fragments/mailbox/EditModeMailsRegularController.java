/*
 * Edit-mode controller for regular mail lists that reports each bulk action to analytics and then
 * runs the inherited action. Every override sends the folder's analytics name with a count first
 * and calls super afterwards. The event is therefore sent even when the base later only asks for
 * thread-mark confirmation. Selection is always supported here.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;

public class EditModeMailsRegularController extends EditModeMailsController {

    /**
     * Turns a selected count into the text form that is sent alongside the number in analytics
     * events.
     */
    private MailsOperationCountEvaluator countEvaluator = new MailsOperationCountEvaluator();

    protected EditModeMailsRegularController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
        super(fragment, moveCompleteDialogFactory);
    }
    @Override
    protected boolean isSelectionSupported() {
        return true;
    }

    @Override
    protected String getFolderTitle() {
        return getFragment().getFolderAnalyticsName();
    }

    @Override
    void applyMarkOperation(EditViewModel editViewModel, MarkOperation method, EditorFactory editorFactory) {
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectMessageList(getFolderTitle(),
                method.getNameForLogger(), editorFactory.getCount());
        super.applyMarkOperation(editViewModel, method, editorFactory);
    }

    @Override
    protected void markNotSpam(EditViewModel editViewModel) {
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsMessageList(getSelectedCount(), getFolderTitle(),
                countEvaluator.evaluate(getSelectedCount()));
        super.markNotSpam(editViewModel);
    }

    @Override
    protected void markSpam(EditViewModel editViewModel) {
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsMessageList(getSelectedCount(), getFolderTitle(),
                countEvaluator.evaluate(getSelectedCount()));
        super.markSpam(editViewModel);
    }

    @Override
        protected void moveSelected(EditViewModel editViewModel) {
        // Also sends the current folder's type name, or the text null when there is no current
        // folder.
        MailAppDependencies.analytics(getContext()).moveSelectedItemsMessageList(getSelectedCount(), getFolderTitle(),
                countEvaluator.evaluate(getSelectedCount()), getFolderTypeName(getFragment().getCurrentFolder()));
        super.moveSelected(editViewModel);
    }

    @Override
    protected void moveToTrash(EditViewModel editViewModel) {
        // Sends the trash folder's type as the target type.
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsMessageList(getSelectedCount(), getFolderTitle(),
                countEvaluator.evaluate(getSelectedCount()), MailBoxFolder.trashFolderType().getType());
        super.moveToTrash(editViewModel);
    }

    @Override
    protected void archiveItems(EditViewModel editViewModel) {
        // Logged before the base archives from the current folder.
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsMessageList(getSelectedCount(), getFolderTitle(), countEvaluator.evaluate(getSelectedCount()));
        super.archiveItems(editViewModel);
    }

    @Override
    protected void deleteItems(EditViewModel editViewModel) {
        // Runs only from the trash folder branch of handleMenuItem, after the REMOVE grant check.
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsMessageList(getSelectedCount(), getFolderTitle(), countEvaluator.evaluate(getSelectedCount()));
        super.deleteItems(editViewModel);
    }
}
