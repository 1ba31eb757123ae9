/*
 * Inflates the promo layout and obtains a KasperskyViewModel with itself as the view and the
 * subclass's promo name as its params, then wires the buttons to it. Subclasses choose the name
 * and whether the later button shows; the view model's close request dismisses the sheet.
 */
package ru.pelraro.kaspersky.promo.backdrop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.my.mail.R;

import ru.pelraro.kaspersky.KasperskyViewModel;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;

/**
 * The antivirus promo as a bottom sheet: its button turns the protection on; the promos that
 * offer it also have a button that puts the promo off.
 */
public abstract class KasperskyPromoBackdrop extends BottomSheetDialogFragment implements KasperskyViewModel.View {

    /**
     * The promo's name in the feature's events.
     */
    protected abstract String getPromoName();

    /**
     * When this is false, the later button is hidden and gets no listener.
     */
    protected abstract boolean hasLaterButton();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kaspersky_promo_backdrop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The promo name becomes the view model's params; the view model reports it as shown and
        // sends it with each choice.
        KasperskyViewModel viewModel = ViewModelObtainerKt.obtainViewModel(this, KasperskyViewModel.class,
                (KasperskyViewModel.View) this, getPromoName());
        view.findViewById(R.id.kaspersky_promo_enable).setOnClickListener(v -> viewModel.onEnableClicked());
        View later = view.findViewById(R.id.kaspersky_promo_later);
        if (hasLaterButton()) {
            later.setOnClickListener(v -> viewModel.onLaterClicked());
        } else {
            later.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        // Allowing state loss lets the sheet close even after the fragment's state has been saved.
        dismissAllowingStateLoss();
    }
}
