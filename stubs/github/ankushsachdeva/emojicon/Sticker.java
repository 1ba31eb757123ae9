// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// one sticker of a pack.
package github.ankushsachdeva.emojicon;

public class Sticker {
    private final String url;
    private final String packName;

    public Sticker(String url, String packName) {
        this.url = url;
        this.packName = packName;
    }

    public String getUrl() {
        return url;
    }

    public String getPackName() {
        return packName;
    }
}
