package ru.pelraro.ui.fragments.view.statusbar;

import android.app.Activity;

/**
 * A status bar in the colour of the screen's background behind it, above the content; the
 * configurator picks dark or light icons from that colour.
 */
public class BackgroundConsideredStatusBar implements StatusBarConfiguration {

    private final int backgroundColor;

    public BackgroundConsideredStatusBar(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getStatusBarColor(Activity activity) {
        return backgroundColor;
    }

    @Override
    public boolean isDrawnUnderStatusBar() {
        return false;
    }
}
