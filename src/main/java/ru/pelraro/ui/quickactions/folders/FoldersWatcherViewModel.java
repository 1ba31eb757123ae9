package ru.pelraro.ui.quickactions.folders;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.march.viewmodel.BaseViewModel;

/**
 * The view model of the folders watched by the quick actions, which Hilt makes with its interactor.
 * The watch starts with the view model and ends with it; each change reaches the attached view once.
 */
public class FoldersWatcherViewModel extends BaseViewModel<FoldersWatcherViewModel.View, Void> {

    private final FoldersWatcherInteractor interactor;
    private final MutableStateFlow<Long> foldersChanged;
    private long changes;

    public FoldersWatcherViewModel(FoldersWatcherInteractor interactor) {
        this.interactor = interactor;
        this.foldersChanged = uiEvent((view, change) -> {
            view.onFoldersChanged();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(Void params) {
        interactor.startWatching(() -> foldersChanged.setValue(++changes));
    }

    @Override
    protected void onCleared() {
        interactor.stopWatching();
        super.onCleared();
    }

    public interface View {
        void onFoldersChanged();
    }
}
