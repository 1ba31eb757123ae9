package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * An activity whose toolbar navigation icon its fragments set.
 */
public interface NavigationIconSetter {
    void setNavigationIcon(@Nullable Drawable drawable);
}
