// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// where the library gets the sticker packs to offer.
package github.ankushsachdeva.emojicon;

import java.util.List;

public interface StickersProvider {
    /** The sticker packs to offer. */
    List<StickersGroup> a();
}
