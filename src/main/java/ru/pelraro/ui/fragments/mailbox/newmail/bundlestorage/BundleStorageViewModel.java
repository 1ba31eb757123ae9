package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.BaseViewModel;

/**
 * Moves screen state that is too large for the saved-state bundle to storage and back, off the
 * main thread; what is read back is handed to the view through onLoadData.
 */
public class BundleStorageViewModel extends BaseViewModel<BundleStorageViewModel.View, Object> {

    public interface View {
        void onLoadData(@Nullable BundleLoadData data);
    }

    private final BundleStorageInteractor interactor;
    private final CoroutineDispatcher dispatcher;
    private final MailAppAnalytics analytics;
    private final MutableStateFlow<BundleLoadData> loadedData = uiEvent((view, data) -> {
        view.onLoadData(data);
        return Unit.INSTANCE;
    });

    public BundleStorageViewModel(BundleStorageInteractor interactor, CoroutineDispatcher dispatcher, MailAppAnalytics analytics) {
        this.interactor = interactor;
        this.dispatcher = dispatcher;
        this.analytics = analytics;
    }

    private void runInBackground(Runnable action) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> {
            action.run();
            return Unit.INSTANCE;
        });
    }

    /**
     * size is the length of what is stored; it goes to analytics with the saved flag.
     */
    public void saveBundleData(BundleLoadData data, int size) {
        analytics.newMailBundleAnalyze(size, true, data.getState());
        runInBackground(() -> {
            if (data.getData() instanceof String) {
                interactor.save((String) data.getData());
            }
        });
    }

    public void loadBundleData() {
        runInBackground(() -> {
            String text = interactor.load();
            loadedData.setValue(new BundleLoadData(LoadState.LOADED, text));
        });
    }

    public void clearBundleData() {
        runInBackground(interactor::clear);
    }
}
