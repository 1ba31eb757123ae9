package ru.pelraro.ui.bonus.presenter;

/**
 * The presenter of the list of the user's bonuses; the presenter factory makes it for the screen
 * that shows the list.
 */
public interface BonusListPresenter {

    /**
     * The screen that shows the bonuses.
     */
    interface View {
    }
}
