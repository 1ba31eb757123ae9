package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;
import android.graphics.Color;

/**
 * The mail toolbar in the portal: the Leeloo design, except that while a portal theme is on the
 * bar is see-through, so the theme's background shows behind it.
 */
public class PortalToolbarConfiguration extends ThemeLeelooToolbarConfiguration {

    private boolean themeOn;

    public PortalToolbarConfiguration(Context context) {
        super(context);
    }

    @Override
    public void onThemeChanged(boolean isThemeOn) {
        themeOn = isThemeOn;
    }

    @Override
    public int getActionBarBackgroundColor() {
        return themeOn ? Color.TRANSPARENT : super.getActionBarBackgroundColor();
    }
}
