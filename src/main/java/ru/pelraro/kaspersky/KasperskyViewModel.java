/*
 * Reports the promo as shown once it is created. On either button it reports the choice, then asks
 * the view to close.
 */
package ru.pelraro.kaspersky;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.march.viewmodel.BaseViewModel;

/**
 * The antivirus promo: params is the promo's name. The view is closed once the user has chosen.
 */
public class KasperskyViewModel extends BaseViewModel<KasperskyViewModel.View, String> {

    private final KasperskyInteractor interactor;
    /**
     * Its handler calls close() on the view. Both click methods set it to true only after
     * reporting the choice.
     */
    private final MutableStateFlow<Boolean> closeEvent;
    private String promo;

    public KasperskyViewModel(KasperskyInteractor interactor) {
        this.interactor = interactor;
        this.closeEvent = uiEvent((view, close) -> {
            view.close();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(String params) {
        // Kept for the click methods. Until onCreate runs it is null, and the click methods pass
        // that null on.
        promo = params;
        interactor.onPromoShown(promo);
    }

    public void onEnableClicked() {
        interactor.enableProtection(promo);
        closeEvent.setValue(true);
    }

    public void onLaterClicked() {
        interactor.postponePromo(promo);
        closeEvent.setValue(true);
    }

    public interface View {
        void close();
    }
}
