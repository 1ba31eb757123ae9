/*
 * Fans each editing operation out to a list of child editors and gathers the Undoable each child
 * returns into one shared UndoableGroup, which is what the caller gets back. Children registered
 * through addEditor take this object as their submitter, and submitCommand runs their commands: it
 * first creates one shared delay task when undo is requested, or a do-nothing cancelable
 * otherwise. Each command completion is counted. When the expected total is reached, the delay
 * task is cancelled if nothing succeeded; otherwise the undo listener is told, and in both cases
 * the completion callback fires. Configuration calls reach only the children already added.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.DelayTask;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UndoableGroup;
import ru.pelraro.logic.cmd.UndoableImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "CompositeEditor")
public class CompositeEditor extends BaseEditor<CompositeEditor> implements EditorCommandSubmitter {

    private static final Log log = Log.getLog(CompositeEditor.class);

    /**
     * Kept in the order added; every fan-out loop walks this list.
     */
    private final List<Editor<?>> editors = new ArrayList<>();
    /**
     * Counts command completions reported to onEditorCompleted and is compared with editors.size()
     * * commandsPerEditor.
     */
    private int completedCount;
    /**
     * Raised to 2 by processId when a move is followed by an unread mark, so 3 editors then need 6
     * completions instead of 3.
     */
    private int commandsPerEditor = 1;
    /**
     * A sticky OR: it becomes true at the first OK completion and stays true.
     */
    private boolean anySucceeded;
    /**
     * The one group every operation adds child undoables to and returns, so one undo covers all
     * editors.
     */
    @NonNull
    private UndoableGroup undoGroup;
    /**
     * Null until ensurePendingTask first runs; after that it is reused and never replaced.
     */
    @Nullable
    private Cancelable pendingTask;

    public CompositeEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
        undoGroup = new UndoableGroup(getContext());
        // This listener makes a cancelled undo also cancel the shared delay task.
        undoGroup.addListener(new UndoGroupListener());
    }

    /**
     * Each submitted command gets its own listener bound to its own UndoableImpl, using the access
     * callback, profile and data manager current at submission time.
     */
    private UndoPrepareCommandCompletedListener createUndoListener(UndoableImpl<?> undoable) {
        return new CompositeEditor.UndoPrepareCommandCompletedListener(getAccessCallBackHolder(),
                getMailboxContext().getProfile(), getDataManager(), undoable);
    }

    /**
     * Builds the task at most once. With undo requested, a DelayTask using the settings undo delay
     * runs on the RequestArbiter at HIGH priority; otherwise an EmptyCancelable lets callers
     * cancel without a null check.
     */
    private Cancelable ensurePendingTask() {
        if (pendingTask == null) {
            if (isUndoRequested()) {
                Context context = getContext();
                DelayTask task = new DelayTask(BaseSettingsActivity.getUndoDelay(context));
                pendingTask = task.execute(Locator.locate(context, RequestArbiter.class), Priority.HIGH);
            } else {
                pendingTask = new EmptyCancelable();
            }
        }
        return pendingTask;
    }

    public void addEditor(@NonNull Editor<? extends Editor<?>> editor) {
        // Stores the editor that setSubmitter returns, with this composite set as its submitter.
        editors.add(editor.setSubmitter(this));
    }

    @Override
    public CompositeEditor selectAll() throws AccessibilityException {
        // The analytics event is sent once for the whole composite, not once per child.
        MailAppDependencies.analytics(getContext()).sendUnsubscribeAnalytics();
        for (Editor editor : editors) {
            editor.selectAll();
        }
        return this;
    }

    @Override
    public CompositeEditor withAccessCallBack(AccessCallBackHolder accessCallBackHolder) {
        // The base state is updated first, then each child already in the list gets the same
        // holder.
        super.withAccessCallBack(accessCallBackHolder);
        for (Editor editor : editors) {
            editor.withAccessCallBack(accessCallBackHolder);
        }
        return this;
    }

    @Override
    public CompositeEditor withCustomProfile(MailboxProfile profile) {
        super.withCustomProfile(profile);
        for (Editor editor : editors) {
            editor.withCustomProfile(profile);
        }
        return this;
    }

    @Override
    public CompositeEditor setUndoListener(UndoPreparedListener undoListener) {
        if (undoListener != null) {
            // Only a non-null listener hands the group to the undo controller; a null one is still
            // passed to the base class.
            getDataManager().getUndoController().setUndoable(undoGroup);
        }
        return super.setUndoListener(undoListener);
    }

    @Override
    public CompositeEditor withoutAccessCheck(long folderId) {
        super.withoutAccessCheck(folderId);
        for (Editor editor : editors) {
            editor.withoutAccessCheck(folderId);
        }
        return this;
    }

    @Override
    public Undoable processId(long dstFolder) throws AccessibilityException {
        if (dstFolder == MailBoxFolder.trashFolderId()) {
            MailAppDependencies.analytics(getContext())
                    .sendMoveToBinAnalytics(MailBoxFolder.trashFolderType().getType());
        } else if (dstFolder == -1L) {
            // a destination of -1 means permanent deletion
            MailAppDependencies.analytics(getContext()).sendDeleteAnalytics();
        }
        // True only when the current folder id equals 500017L and isChildAllowedFolder accepts the
        // destination.
        boolean markUnread = (getMailboxContext().getFolderId() == 500017L)
                && MailBoxFolder.isChildAllowedFolder(dstFolder);
        if (markUnread) {
            // Set before any command is submitted, so the completion total already counts the
            // extra mark command per editor: 2 editors give 4.
            commandsPerEditor = 2;
        }
        for (Editor editor : editors) {
            undoGroup.addUndoable(editor.processId(dstFolder));
        }
        if (markUnread) {
            // The mark undoables join the same group as the moves, so the result can be ignored
            // and one undo reverts both.
            mark(MarkOperation.UNREAD_SET);
        }
        return undoGroup;
    }

    @Override
    public Undoable execute() throws AccessibilityException {
        // One analytics event for the whole call, then each child result joins the group.
        MailAppDependencies.analytics(getContext()).sendMarkNoSpamAnalytics();
        for (Editor editor : editors) {
            undoGroup.addUndoable(editor.execute());
        }
        return undoGroup;
    }

    @Override
    public Undoable delete() throws AccessibilityException {
        MailAppDependencies.analytics(getContext()).sendArchiveAnalytics();
        for (Editor editor : editors) {
            undoGroup.addUndoable(editor.delete());
        }
        return undoGroup;
    }

    @Override
    public Undoable mark(MarkOperation markOperation) throws AccessibilityException {
        for (Editor editor : editors) {
            undoGroup.addUndoable(editor.mark(markOperation));
        }
        return undoGroup;
    }

    private void notifyCompleted() {
        // With no callback registered, completion passes silently.
        DataManager.Callback<DataManager.OnCompleteListener> complete = getCallback();
        if (complete != null) {
            complete.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                @Override
                public void call(DataManager.OnCompleteListener callee) {
                    callee.onCompleted();
                }
            });
        }
    }

    private void notifyUndoPrepared() {
        UndoPreparedListener listener = getUndoListener();
        if (listener != null) {
            listener.onUndoPrepared();
        }
    }

    @Override
    public <T> Undoable submitCommand(Command<?, ?> command, Class<T> undoType) {
        // Returned at once; it receives an undo holder only when the command later reports OK.
        UndoableImpl<T> undoable = new UndoableImpl<>(getContext(), undoType);
        // The delay task must exist before any completion can try to cancel it.
        ensurePendingTask();
        getDataManager().executeCommandWithCallback(command, createUndoListener(undoable));
        return undoable;
    }

    @Override
    public Undoable deleteSelected() throws AccessibilityException {
        // One analytics event for the whole call, then each child's result joins the group.
        MailAppDependencies.analytics(getContext()).sendMarkSpamAnalytics();
        for (Editor editor : editors) {
            undoGroup.addUndoable(editor.deleteSelected());
        }
        return undoGroup;
    }

    /**
     * Called once per submitted command. When the count reaches the number of editors times
     * commandsPerEditor, the shared delay task is cancelled if every command failed; otherwise the
     * undo listener is told undo is ready. The completion callback fires in both cases. This
     * assumes each editor submits exactly commandsPerEditor commands; more or fewer submissions
     * make the count miss or pass the expected total.
     */
    private void onEditorCompleted(CompletionStatus status) {
        // Statuses FAILED, OK, FAILED leave this true from the second completion onward.
        anySucceeded |= (status == CompletionStatus.OK);
        completedCount++;
        // Equality, not >=, so the final block runs only when the count hits the total exactly.
        if (completedCount == editors.size() * commandsPerEditor) {
            if (!anySucceeded) {
                // Cancelling the EmptyCancelable used when no undo was requested does nothing.
                ensurePendingTask().cancel();
            } else {
                notifyUndoPrepared();
            }
            notifyCompleted();
        }
    }

    private enum CompletionStatus {
        OK, FAILED
    }

    private static class EmptyCancelable implements Cancelable {
        @Override
        public void cancel() {
        }
    }

    /**
     * Only cancellation acts; the other two callbacks only log.
     */
    private class UndoGroupListener implements UndoPreparedListener {

        private static final long serialVersionUID = 4334801952315451904L;

        @Override
        public void onUndoPrepared() {
            log.d("onUndoPrepared");
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
            log.d("onUndoRun");
        }

        @Override
        public void onUndoCancelled() {
            log.d("onUndoCancelled");
            ensurePendingTask().cancel();
            // Detaching stops a later cancellation of the same group from reaching this editor
            // again.
            undoGroup.removeListener(this);
        }
    }

    /**
     * Records the undo data for one command and reports its outcome to the composite before the
     * base listener handles it.
     */
    private class UndoPrepareCommandCompletedListener extends DefaultDataManagerImpl.OnAuthCommandCompletedWithListener {

        private final UndoableImpl<?> undoable;

        public UndoPrepareCommandCompletedListener(AccessCallBackHolder callBackHandler, MailboxProfile login, DataManager dataManager,
                                                   UndoableImpl<?> undoable) {
            // The fourth argument is passed as null.
            super(callBackHandler, login, dataManager, null);
            this.undoable = undoable;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The result is cast to CommandStatus, and any result other than CommandStatus.OK
            // counts as FAILED.
            CommandStatus result = (CommandStatus) command.getResult();
            if (result instanceof CommandStatus.OK) {
                // The data of an OK result is cast to UndoHolder and becomes what the undoable
                // reverts with.
                undoable.setUndoHolder((UndoHolder) result.getData());
                onEditorCompleted(CompletionStatus.OK);
            } else {
                onEditorCompleted(CompletionStatus.FAILED);
            }
            // The base handling runs after the composite's count has been updated.
            super.onCommandCompleted(command);
        }
    }
}
