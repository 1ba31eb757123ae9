package ru.pelraro.uikit.view;

/**
 * Fonts shipped in the assets' fonts/ folder; the order is that of the fontFamily attribute values.
 */
public enum Fonts {
    FONT_ROBOTO_MEDIUM("Roboto-Medium"),
    ROBOTO_REGULAR_TTF("Roboto-Regular");

    private final String font;

    Fonts(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }
}
