/*
 * Holds the folder-cleaning status for CleanFolderDialog: cleanFolder runs the repository call on
 * the injected dispatcher and posts its status into result, which the dialog observes.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Runs the cleaning of a folder on the dispatcher and posts the command's status.
 */
public class CleanFolderViewModel extends ViewModel {

    private final FoldersRepository repository;
    private final CoroutineDispatcher dispatcher;
    /**
     * Empty until the first command finishes, so an observer gets nothing before then; it lives as
     * long as the view model, not the dialog.
     */
    private final MutableLiveData<CommandStatus<?>> result = new MutableLiveData<>();

    public CleanFolderViewModel(FoldersRepository repository, CoroutineDispatcher dispatcher) {
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    public LiveData<CommandStatus<?>> getResult() {
        return result;
    }

    public void cleanFolder(final long folderId) {
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> result.postValue(repository.cleanFolder(folderId)));
    }
}
