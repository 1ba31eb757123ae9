package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * The texts and the icon of the dialog that confirms a category change.
 */
public interface CategoryConfirmationViewModel {

    @NonNull
    String getMainText();

    @NonNull
    String getConfirmationText();

    @NonNull
    String getButtonText();

    @DrawableRes
    int getDrawableResId();

    @ColorRes
    int getColorRes();
}
