/*
 * Builds the bottom toolbar for an activity. The factory keeps the activity it was given and, on
 * each request, combines it with the supplied listeners and helpers into a new BottomAppBarView,
 * returned as a BottomToolBar.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.app.Activity;

import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.BottomAppBarView;
import ru.pelraro.ui.FadeListener;
import ru.pelraro.ui.navigation.DrawerDelegate;

public class BottomToolBarFactory {

    private final Activity activity;

    public BottomToolBarFactory(Activity activity) {
        this.activity = activity;
    }

    public BottomToolBar createBottomToolBar(AccountSelectionListener accountSelectionListener,
                                             FadeListener fadeListener, PresenterFactory factory,
                                             DrawerDelegate drawerDelegate, SnackbarUpdater snackbarUpdater) {

        // Each call creates a fresh view. The drawer delegate moves to the second constructor
        // argument, so the parameter order here differs from the view's.
        return new BottomAppBarView(activity, drawerDelegate, accountSelectionListener, fadeListener, factory, snackbarUpdater);
    }

}
