/*
 * Button whose typeface can come from a fontFamily XML attribute. The three-argument constructor
 * reads that attribute through the FontTextView styleable and maps the index to a file name with
 * FontTextView.getFontFileName. It then loads the font from the fonts/ asset folder through
 * TypeFaceUtil.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

public class FontButton extends Button {
    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.buttonStyle);
    }

    public FontButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont(attributeSet, defStyleAttr);
    }

    public void applyFont(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray fontAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.FontTextView, defStyleAttr, 0);
        if (fontAttributes != null) {
            int fontFamilyIndex = fontAttributes.getInt(R.styleable.FontTextView_fontFamily, -1);
            // -1 is the getInt default, so without fontFamily the button keeps its style's font.
            // The one-argument constructor never calls applyFont at all.
            if (fontFamilyIndex != -1) {
                setTypeface(TypeFaceUtil.getTypeface(getContext(), "fonts/" + FontTextView.getFontFileName(fontFamilyIndex)));
            }
            fontAttributes.recycle();
        }
    }
}
