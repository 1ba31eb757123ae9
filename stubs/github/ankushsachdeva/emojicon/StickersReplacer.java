// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// puts stickers into the mail's HTML as images marked with its own attribute.
package github.ankushsachdeva.emojicon;

public final class StickersReplacer {
    private static final String STICKER_ATTRIBUTE = "data-sticker";

    private StickersReplacer() {
    }

    /** The attribute that marks an image in the HTML as a sticker. */
    public static String i() {
        return STICKER_ATTRIBUTE;
    }

    /** The HTML image of a sticker, marked as one. */
    public static String toHtml(Sticker sticker) {
        return "<img src=\"" + sticker.getUrl() + "\" " + STICKER_ATTRIBUTE + "=\"" + sticker.getPackName() + "\">";
    }
}
