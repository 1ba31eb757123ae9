/*
 * Forwards window inset changes to PinChangeActivity.applyToolbarInsets with the toolbar captured
 * at construction and returns whatever insets that method gives back, so that method decides what
 * is consumed.
 */
package ru.pelraro.pin;

import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Toolbar toolbar;

    public ToolbarInsetsListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return PinChangeActivity.applyToolbarInsets(this.toolbar, view, windowInsets);
    }
}
