/*
 * Holds the folder-rename status for RenameFolderProgress: renameFolder runs the repository call
 * on the injected dispatcher and posts the returned status into result, which the dialog observes.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Runs the renaming of a folder on the dispatcher and posts the command's status.
 */
public class RenameFolderViewModel extends ViewModel {

    private final FoldersRepository repository;
    private final CoroutineDispatcher dispatcher;
    private final MutableLiveData<CommandStatus<?>> result = new MutableLiveData<>();

    public RenameFolderViewModel(FoldersRepository repository, CoroutineDispatcher dispatcher) {
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    public LiveData<CommandStatus<?>> getResult() {
        return result;
    }

    public void renameFolder(final MailBoxFolder folder) {
        // postValue works from any thread and hands the status to the main thread; if two statuses
        // are posted before it runs, observers see only the last.
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> result.postValue(repository.renameFolder(folder)));
    }
}
