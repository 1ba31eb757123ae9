package ru.pelraro.ui.fragments.mailbox;

/**
 * The colours a mail body is rendered with: whether the dark theme is on, the background colour
 * and the link colour.
 */
public class MailPalette {

    private final boolean darkThemeEnabled;
    private final int colorBg;
    private final int colorLink;

    public MailPalette(boolean darkThemeEnabled, int colorBg, int colorLink) {
        this.darkThemeEnabled = darkThemeEnabled;
        this.colorBg = colorBg;
        this.colorLink = colorLink;
    }

    public boolean getDarkThemeEnabled() {
        return darkThemeEnabled;
    }

    public int getColorBg() {
        return colorBg;
    }

    public int getColorLink() {
        return colorLink;
    }
}
