/*
 * Shows the configured mini-app list and turns a click into a one-time open request. onCreate runs
 * once per view model, from the first attach and before the view's collection starts. As a result,
 * the first value the view collects is already the interactor's list, not the empty initial one.
 */
package ru.pelraro.miniapp.presentation;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.march.viewmodel.BaseViewModel;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;

/**
 * The catalog of mini-apps: the list the configuration offers; a chosen one is opened.
 */
public class MiniAppsCatalogViewModel extends BaseViewModel<MiniAppsCatalogViewModel.View, Object> {

    private final VkAuthInteractor interactor;
    private final MutableStateFlow<List<String>> miniapps;
    private final MutableStateFlow<String> openEvent;

    public MiniAppsCatalogViewModel(VkAuthInteractor interactor) {
        this.interactor = interactor;
        // The empty list is only the state before onCreate. Since onCreate runs before collection
        // begins, a view does not see it on the first attach.
        this.miniapps = uiState(Collections.<String>emptyList(), (view, list) -> {
            view.showMiniapps(list);
            return Unit.INSTANCE;
        });
        this.openEvent = uiEvent((view, url) -> {
            view.openMiniapp(url);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(Object params) {
        miniapps.setValue(interactor.getMiniapps());
        // onCreate runs once per view model, so the catalog is logged once, not again each time a
        // new view attaches, such as after a rotation.
        interactor.onCatalogShown();
    }

    public void onMiniappClicked(String url) {
        // The url goes through the event flow, so it is delivered to the view attached at that
        // moment.
        openEvent.setValue(url);
    }

    public interface View {
        void showMiniapps(List<String> urls);

        void openMiniapp(String url);
    }
}
