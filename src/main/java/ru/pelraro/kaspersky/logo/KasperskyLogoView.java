package ru.pelraro.kaspersky.logo;

import android.view.View;
import android.widget.ImageView;

/**
 * The antivirus logo on a screen: shown or hidden by its view model; source names the screen.
 */
public class KasperskyLogoView {

    private final ImageView logo;
    private final String source;

    public KasperskyLogoView(ImageView logo, String source) {
        this.logo = logo;
        this.source = source;
    }

    public void bind(KasperskyLogoViewModel viewModel) {
        viewModel.onLogoBound(source);
    }

    void setLogoVisible(boolean visible) {
        logo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
