/*
 * Runs bulk edit actions on search results by handing each one to EditModeMailsController and then
 * reporting it to analytics as a search-results event. Every logged action carries the selected
 * count and the value countEvaluator derives from it. Moves also carry the filter folder id, or
 * "multiple" when there is none. The FilterFolderProvider given at construction decides both that
 * folder label and the folder check, so its answer must match the active search filter at the
 * moment an action runs.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;

public class EditModeMailsSearchController extends EditModeMailsController {

    /**
     * Queried on each call rather than cached, so the label and the folder check follow whatever
     * filter is active when the action runs; a null id means the search is not limited to one
     * folder.
     */
    @NonNull
    private final FilterFolderProvider filterFolderProvider;
    private final MailsOperationCountEvaluator countEvaluator = new MailsOperationCountEvaluator();

    protected EditModeMailsSearchController(MailsAbstractFragment fragment, @NonNull FilterFolderProvider filterFolderProvider) {
        super(fragment);
        this.filterFolderProvider = filterFolderProvider;
    }

    /**
     * Turns the filter folder into the label sent with move events: a folder id of 42 gives "42",
     * and no filter folder gives "multiple".
     */
    private String getFolderIdOrMultiple() {
        Long filterFolder = filterFolderProvider.getFolderId();
        return filterFolder == null ? "multiple" : String.valueOf(filterFolder);
    }

    @Override
    protected boolean isSelectionSupported() {
        return false;
    }

    @Override
    void applyMarkOperation(EditViewModel editViewModel, MarkOperation markOperation, EditorFactory factory) {
        super.applyMarkOperation(editViewModel, markOperation, factory);
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectSearchResults(markOperation.getNameForLogger(), factory.getCount());
    }

    @Override
    protected void markNotSpam(EditViewModel editViewModel) {
        super.markNotSpam(editViewModel);
        // The count is read after the superclass action has run, so it is whatever
        // getSelectedCount reports at that point.
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsSearchResults(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected void markSpam(EditViewModel editViewModel) {
        super.markSpam(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsSearchResults(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected void moveSelected(EditViewModel editViewModel) {
        super.moveSelected(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).moveSelectedItemsSearchResults(selection, countEvaluator.evaluate(selection), getFolderIdOrMultiple());
    }

    @Override
    protected void moveToTrash(EditViewModel editViewModel) {
        super.moveToTrash(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsSearchResults(selection, countEvaluator.evaluate(selection), MailBoxFolder.trashFolderType().getType());
    }

    @Override
    protected void archiveItems(EditViewModel editViewModel) {
        super.archiveItems(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsSearchResults(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected void deleteItems(EditViewModel editViewModel) {
        super.deleteItems(editViewModel);
        int selection = getSelectedCount();
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsSearchResults(selection, countEvaluator.evaluate(selection));
    }

    @Override
    protected boolean isFolderAllowed(DataManager dataManager, long folderId) {
        // With no filter folder the superclass verdict stands. With one, that verdict is discarded
        // and the answer depends only on whether the filter folder, not folderId, is restricted.
        // For example, a search filtered to a restricted folder disallows every folderId passed
        // in.
        boolean allowed = super.isFolderAllowed(dataManager, folderId);
        Long filterFolder = filterFolderProvider.getFolderId();
        if (filterFolder == null) {
            return allowed;
        }
        return !dataManager.getFoldersManager().isRestrictedFolder(filterFolder);
    }

    /**
     * Source of the folder the search is currently filtered to; null means no single folder.
     */
    interface FilterFolderProvider {
        @Nullable
        Long getFolderId();
    }
}
