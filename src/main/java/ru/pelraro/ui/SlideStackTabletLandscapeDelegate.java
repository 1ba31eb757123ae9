package ru.pelraro.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * The mail list screen on a tablet in landscape, where its content is laid out under the status
 * bar: the toolbar grows by the height of the status bar, taken from the window insets.
 */
public class SlideStackTabletLandscapeDelegate {

    private final Activity activity;
    private int extraHeight;

    public SlideStackTabletLandscapeDelegate(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        View content = activity.findViewById(android.R.id.content);
        content.setOnApplyWindowInsetsListener(new SlideStackInsetsListener(this));
        content.requestApplyInsets();
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    static WindowInsets applyInsets(SlideStackTabletLandscapeDelegate delegate, View view, WindowInsets insets) {
        delegate.extraHeight = insets.getSystemWindowInsetTop();
        return view.onApplyWindowInsets(insets);
    }
}
