package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's name for the app's {@link ru.pelraro.ui.view.FontButton}, as layouts use it.
 */
public class FontButton extends ru.pelraro.ui.view.FontButton {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FontButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
