// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, with stickers; served by no registry):
// the text field the compose screen types into; emoji are kept as the characters typed.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
