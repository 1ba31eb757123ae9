package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.presentation.PlatePresenter;

/**
 * Binds the plate shown in a sheet from the bottom of the screen.
 */
public class BottomPlateBindDelegate extends PlateBindDelegate {

    public BottomPlateBindDelegate(PlatePresenter presenter) {
        super(presenter);
    }

    @Override
    public BasePlateHolder createHolder(@Nullable ViewGroup parent, Context context) {
        return new BasePlateHolder(inflate(R.layout.plate_view, parent, context));
    }
}
