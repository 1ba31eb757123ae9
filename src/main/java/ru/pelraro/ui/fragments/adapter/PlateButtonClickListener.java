/*
 * Click listener for one plate button: it keeps the button model and the PlateBindDelegate, and on
 * click hands both plus the clicked view to the static PlateBindDelegate.onButtonClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.ui.presentation.PlatePresenter;

public final class PlateButtonClickListener implements View.OnClickListener {
    public final PlatePresenter.PlateViewModel.Button button;
    public final PlateBindDelegate delegate;

    public PlateButtonClickListener(PlatePresenter.PlateViewModel.Button button, PlateBindDelegate delegate) {
        this.button = button;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        PlateBindDelegate.onButtonClick(this.button, this.delegate, view);
    }
}
