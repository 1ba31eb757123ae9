package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.presentation.PlatePresenter;

/**
 * Binds the plate shown as the head row of the mail list.
 */
public class TopPlateBindDelegate extends PlateBindDelegate {

    public TopPlateBindDelegate(PlatePresenter presenter) {
        super(presenter);
    }

    @Override
    public TopPlateHolder createHolder(@Nullable ViewGroup parent, Context context) {
        return new TopPlateHolder(inflate(R.layout.plate_view, parent, context));
    }

    /**
     * The list row of the head plate.
     */
    public static class TopPlateHolder extends BasePlateHolder {
        public TopPlateHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
