package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's font text view: the app's {@link ru.pelraro.ui.view.FontTextView} with the font also
 * settable from code.
 */
public class FontTextView extends ru.pelraro.ui.view.FontTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FontTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public static String getFontName(int index) {
        return getFontFileName(index);
    }

    public static String getFontName(Fonts font) {
        return font.getFont() + ".ttf";
    }

    public static String fontFor(Fonts font) {
        return getFontName(font);
    }

    /**
     * @param fontFileName a file of the assets' fonts/ folder, as {@link #fontFor} gives it
     */
    public void setFont(String fontFileName) {
        this.fontFamily = fontFileName;
        applyFont();
    }
}
