package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

/**
 * Button that applies a font from the fontFamily attribute of FontTextView.
 */
public class FontButton extends Button {
    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attributeSet) {
        // 16842824 is passed as the default style attribute to the super constructor.
        this(context, attributeSet, 16842824);
    }

    public FontButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyFont(attributeSet, i);
    }

    public void applyFont(AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.FontTextView, i, 0);
        if (obtainStyledAttributes != null) {
            int i2 = obtainStyledAttributes.getInt(R.styleable.FontTextView_fontFamily, -1);
            if (i2 != -1) {
                setTypeface(TypeFaceUtil.getTypeface(getContext(), "fonts/" + FontTextView.getFontFileName(i2)));
            }
            obtainStyledAttributes.recycle();
        }
    }
}
