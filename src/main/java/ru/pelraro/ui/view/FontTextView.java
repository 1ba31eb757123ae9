package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;
import ru.pelraro.uikit.view.Fonts;

/**
 * TextView whose typeface comes from fonts/<name>.ttf assets chosen through attributes. It can
 * also switch to boldFontFamily while the text is empty.
 */
public class FontTextView extends TextView {
    protected String fontFamily;
    private boolean autoHeight;
    protected String boldFontFamily;
    protected int textStyle;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // These fields are reset after super() returns. Any value the super constructor set
        // through overridden callbacks such as onTextChanged is discarded here.
        this.fontFamily = null;
        this.boldFontFamily = null;
        this.textStyle = 0;
        this.autoHeight = false;
        readAttributes(attributeSet, i);
    }

    public static String getFontFileName(int i) {
        StringBuffer stringBuffer = new StringBuffer();
        // Indexes outside the Fonts range fall back to Fonts entry 1. For example, index 99 yields
        // the file name of entry 1 plus ".ttf".
        if (i >= 0 && i < Fonts.values().length) {
            stringBuffer.append(Fonts.values()[i].getFont()).append(".").append("ttf");
        } else {
            stringBuffer.append(Fonts.values()[1].getFont()).append(".").append("ttf");
        }
        return stringBuffer.toString();
    }

    // Empty text uses the second font, non-empty text the main one
    private void updateFont(int i) {
        String str = this.boldFontFamily;
        if (str != null) {
            // i is the new text length. For example, setText("") gives 0 and uses boldFontFamily,
            // while "abc" gives 3 and uses fontFamily. Nothing switches unless boldFontFamily is
            // set.
            if (i == 0) {
                applyTypeface(str, this.textStyle);
            } else {
                applyTypeface(this.fontFamily, this.textStyle);
            }
        }
    }

    public void readAttributes(AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.FontTextView, i, 0);
        if (obtainStyledAttributes != null) {
            int i3 = obtainStyledAttributes.getInt(R.styleable.FontTextView_fontFamily, -1);
            if (i3 != -1) {
                this.fontFamily = getFontFileName(i3);
            }
            int i4 = obtainStyledAttributes.getInt(R.styleable.FontTextView_boldFontFamily, -1);
            if (i4 != -1) {
                this.boldFontFamily = getFontFileName(i4);
            }
            obtainStyledAttributes.recycle();
        }
        TypedArray obtainStyledAttributes2 = getContext().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.textStyle});
        if (obtainStyledAttributes2 != null) {
            this.textStyle = obtainStyledAttributes2.getInt(0, 0);
            obtainStyledAttributes2.recycle();
        }
        // When no fontFamily attribute is given, the path becomes "fonts/null".
        applyFont();
    }

    protected void applyFont() {
        applyTypeface(this.fontFamily, this.textStyle);
    }

    protected void applyTypeface(String str, int i) {
        setTypeface(TypeFaceUtil.getTypeface(getContext(), "fonts/" + str), i);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (this.autoHeight) {
            // autoHeight is never set to true in this class.
            setHeight(getLineCount() * getLineHeight());
        }
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        super.onTextChanged(charSequence, i, i2, i3);
        updateFont(i3);
    }
}
