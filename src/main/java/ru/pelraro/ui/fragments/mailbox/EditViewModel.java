package ru.pelraro.ui.fragments.mailbox;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The edit mode of a mail list: marks are applied here through the interactor; the operations that
 * need a screen (confirmation, folder choice, spam, trash, archive, delete) are handed to the screen
 * as actions it runs with its {@link ActionLauncher}. Marking threads as read is confirmed once per
 * view model.
 */
@LogConfig(logLevel = Level.D, logTag = "EditViewModel")
public class EditViewModel extends ViewModel {

    private static final Log LOG = Log.getLog(EditViewModel.class);

    private final MarkOperationsInteractor markOperationsInteractor;
    private final MutableLiveData<Action> actions = new MutableLiveData<>();
    private boolean threadMarkConfirmed;

    public EditViewModel(MarkOperationsInteractor markOperationsInteractor, ConfigurationRepository configurationRepository) {
        this.markOperationsInteractor = markOperationsInteractor;
        // The configuration is taken for the screens' operations; the marks applied here don't read it.
    }

    /**
     * The next operation the screen has to run; the screen clears it with {@link #onActionLaunched()}.
     */
    public LiveData<Action> getActions() {
        return actions;
    }

    public void onActionLaunched() {
        actions.setValue(null);
    }

    public boolean isThreadMarkConfirmed() {
        return threadMarkConfirmed;
    }

    public void confirmThreadMark(final MarkOperation operation, final EditorFactory editorFactory) {
        actions.setValue(launcher -> launcher.confirmThreadMark(EditViewModel.this, operation, editorFactory));
    }

    /**
     * The user agreed to mark the threads: the mark is applied and is not asked about again.
     */
    public void onThreadMarkConfirmed(MarkOperation operation, EditorFactory editorFactory, OperationCallback callback) {
        threadMarkConfirmed = true;
        mark(editorFactory, operation, callback);
    }

    public void mark(EditorFactory editorFactory, MarkOperation operation, OperationCallback callback) {
        try {
            markOperationsInteractor.mark(editorFactory, operation);
        } catch (AccessibilityException e) {
            LOG.e("mark " + operation + " failed", e);
            callback.onOperationFailed();
        }
    }

    public void markNoSpam(final EditorFactory editorFactory, final UndoStringProvider undoStringProvider) {
        actions.setValue(launcher -> launcher.markNoSpam(editorFactory, undoStringProvider));
    }

    public void markSpam(final EditorFactory editorFactory, final UndoStringProvider undoStringProvider) {
        actions.setValue(launcher -> launcher.markSpam(editorFactory, undoStringProvider));
    }

    public void move(final long folderId, final EditorFactory editorFactory, final UndoStringProvider undoStringProvider) {
        actions.setValue(launcher -> launcher.move(folderId, editorFactory, undoStringProvider));
    }

    public void moveToTrash(final List<String> ids, final long folderId, final EditorFactory editorFactory,
                            final UndoStringProvider undoStringProvider) {
        actions.setValue(launcher -> launcher.moveToTrash(ids, folderId, editorFactory, undoStringProvider));
    }

    public void archive(final EditorFactory editorFactory, final UndoStringProvider undoStringProvider, final long folderId) {
        actions.setValue(launcher -> launcher.archive(editorFactory, undoStringProvider, folderId));
    }

    public void delete(final EditorFactory editorFactory, final UndoStringProvider undoStringProvider) {
        actions.setValue(launcher -> launcher.delete(editorFactory, undoStringProvider));
    }

    /**
     * An operation the screen runs with its launcher.
     */
    public interface Action {

        void launch(ActionLauncher launcher);
    }

    /**
     * Hears that an operation applied here failed.
     */
    public interface OperationCallback {

        void onOperationFailed();
    }
}
