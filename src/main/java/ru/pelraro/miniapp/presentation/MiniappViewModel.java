/*
 * Opens one mini-app whose url arrives as the obtain params. onCreate logs the opening and stores
 * the url before the view's collection starts, so the view's first value is that url.
 */
package ru.pelraro.miniapp.presentation;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;

/**
 * One mini-app: params is its url, loaded once the view is attached.
 */
public class MiniappViewModel extends BaseViewModel<MiniappViewModel.View, String> {

    private final VkAuthInteractor interactor;
    private final MutableStateFlow<String> url;

    public MiniappViewModel(VkAuthInteractor interactor) {
        this.interactor = interactor;
        // The state starts as null. If obtain was called without params, onCreate stores null
        // again and the view is never asked to load anything.
        this.url = uiState(null, (view, value) -> {
            if (value != null) {
                view.loadMiniapp(value);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(String params) {
        // onCreate runs once per view model, so reattaching a new view neither logs nor changes
        // the url again.
        interactor.onMiniappOpened(params);
        url.setValue(params);
    }

    public interface View {
        void loadMiniapp(String url);
    }
}
