package ru.pelraro.ui.fragments.mailbox.plates;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * A plate that goes into the mail's content blocks rather than over its header.
 */
public abstract class BlockPlateDelegate extends AbstractPlateDelegate {

    protected BlockPlateDelegate(@NonNull FragmentActivity activity, @NonNull PlateViewOwner viewOwner) {
        super(activity, viewOwner);
    }

    @Override
    protected void attachPlate(@NonNull View plateView) {
        getViewOwner().addContentView(plateView);
    }

    @Override
    protected void detachPlate(@NonNull View plateView) {
        getViewOwner().removeBlockView(plateView);
    }
}
