/*
 * Calendar cell view from the caldroid library that takes its font from the fontFamily attribute.
 * Every constructor leads into the three-argument one, which calls the static applyFont. That
 * helper works for any TextView and reports which asset path it applied.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.roomorama.caldroid.CellView;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

public class FontCellView extends CellView {
    public FontCellView(Context context) {
        this(context, null);
    }

    public FontCellView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public FontCellView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont(getContext(), this, attributeSet);
    }

    /**
     * Returns the asset path it applied, such as "fonts/<name>.ttf", or null when fontFamily is
     * unset. The TypedArray is recycled on every path.
     */
    public static String applyFont(Context context, TextView textView, AttributeSet attributeSet) {
        // The default style attribute here is fixed to the edit text style, whatever defStyleAttr
        // the constructor received.
        TypedArray fontAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.FontTextView, android.R.attr.editTextStyle, 0);
        if (fontAttributes != null) {
            int fontFamilyIndex = fontAttributes.getInt(R.styleable.FontTextView_fontFamily, -1);
            // -1 is the getInt default, so an absent fontFamily skips setTypeface and leaves the
            // style's typeface in place.
            if (fontFamilyIndex != -1) {
                String fontPath = "fonts/" + FontTextView.getFontFileName(fontFamilyIndex);
                textView.setTypeface(TypeFaceUtil.getTypeface(context, fontPath));
                fontAttributes.recycle();
                return fontPath;
            }
            fontAttributes.recycle();
        }
        return null;
    }
}
