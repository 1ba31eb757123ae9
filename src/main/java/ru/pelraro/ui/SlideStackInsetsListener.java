package ru.pelraro.ui;

import android.view.View;
import android.view.WindowInsets;

/**
 * Insets listener that delegates to SlideStackTabletLandscapeDelegate.applyInsets and returns
 * whatever insets it produces, so consumption is decided there.
 */
public final /* synthetic */ class SlideStackInsetsListener implements View.OnApplyWindowInsetsListener {
    public final /* synthetic */ SlideStackTabletLandscapeDelegate f$0;

    public /* synthetic */ SlideStackInsetsListener(SlideStackTabletLandscapeDelegate slideStackTabletLandscapeDelegate) {
        this.f$0 = slideStackTabletLandscapeDelegate;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return SlideStackTabletLandscapeDelegate.applyInsets(this.f$0, view, windowInsets);
    }
}
