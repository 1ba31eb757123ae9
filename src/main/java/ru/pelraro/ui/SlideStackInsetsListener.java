/*
 * Passes insets applied to a view, with the delegate given at construction, to
 * SlideStackTabletLandscapeDelegate.applyInsets, and returns that method's insets to the view
 * system.
 */
package ru.pelraro.ui;

import android.view.View;
import android.view.WindowInsets;

public final class SlideStackInsetsListener implements View.OnApplyWindowInsetsListener {
    public final SlideStackTabletLandscapeDelegate delegate;

    public SlideStackInsetsListener(SlideStackTabletLandscapeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return SlideStackTabletLandscapeDelegate.applyInsets(this.delegate, view, windowInsets);
    }
}
