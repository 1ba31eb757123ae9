// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// the loader the library asks for sticker images.
package github.ankushsachdeva.emojicon;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface EmojiImageLoader {
    /** Loads the sticker at url and reports it through the callback. */
    void a(String url, StickerLoadCallback callback, View view);

    /** Loads the sticker at url into view at the given size, reporting its dimensions. */
    void b(int width, int height, String url, ImageView view, DimensionResolvedCallback callback);

    interface StickerLoadCallback {
        /** Loading failed. */
        void a();

        /** Loaded. */
        void b(Drawable drawable);
    }

    interface DimensionResolvedCallback {
        void a(Point dimensions);
    }
}
