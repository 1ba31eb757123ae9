// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// the attribute it marks sticker images with in the mail's HTML.
package github.ankushsachdeva.emojicon;

public final class StickersReplacer {
    private static final String STICKER_ATTRIBUTE = "data-sticker";

    private StickersReplacer() {
    }

    /** The attribute that marks an image in the HTML as a sticker. */
    public static String i() {
        return STICKER_ATTRIBUTE;
    }
}
