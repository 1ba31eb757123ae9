package ru.pelraro.kaspersky.logo;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.march.viewmodel.BaseViewModel;

/**
 * Shows the antivirus logo while the protection is on.
 */
public class KasperskyLogoViewModel extends BaseViewModel<KasperskyLogoView, Object> {

    private final KasperskyInteractor interactor;
    private final MutableStateFlow<Boolean> logoVisible;

    public KasperskyLogoViewModel(KasperskyInteractor interactor) {
        this.interactor = interactor;
        this.logoVisible = uiState(false, (view, visible) -> {
            view.setLogoVisible(visible);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(Object params) {
        logoVisible.setValue(interactor.isProtectionEnabled());
    }

    /**
     * The screen named source shows the logo's place; the showing is reported when the logo is on.
     */
    public void onLogoBound(String source) {
        boolean visible = interactor.isProtectionEnabled();
        logoVisible.setValue(visible);
        if (visible) {
            interactor.onLogoShown(source);
        }
    }
}
