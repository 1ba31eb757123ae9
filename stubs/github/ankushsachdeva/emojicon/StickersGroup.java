// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// a sticker pack: its name, icon and stickers.
package github.ankushsachdeva.emojicon;

import java.util.ArrayList;
import java.util.List;

public class StickersGroup {
    private final String name;
    private final String iconUrl;
    private final List<Sticker> stickers;

    public StickersGroup(String name, String iconUrl, List<Sticker> stickers) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.stickers = new ArrayList<>(stickers);
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
