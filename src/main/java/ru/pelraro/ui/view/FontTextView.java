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

    public FontTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // These fields are reset after super() returns. Any value the super constructor set
        // through overridden callbacks such as onTextChanged is discarded here.
        this.fontFamily = null;
        this.boldFontFamily = null;
        this.textStyle = 0;
        this.autoHeight = false;
        readAttributes(attributeSet, defStyleAttr);
    }

    public static String getFontFileName(int fontIndex) {
        StringBuffer stringBuffer = new StringBuffer();
        // Indexes outside the Fonts range fall back to Fonts entry 1. For example, index 99 yields
        // the file name of entry 1 plus ".ttf".
        if (fontIndex >= 0 && fontIndex < Fonts.values().length) {
            stringBuffer.append(Fonts.values()[fontIndex].getFont()).append(".").append("ttf");
        } else {
            stringBuffer.append(Fonts.values()[1].getFont()).append(".").append("ttf");
        }
        return stringBuffer.toString();
    }

    // Empty text uses the second font, non-empty text the main one
    private void updateFont(int textLength) {
        if (this.boldFontFamily != null) {
            // textLength is the new text length. For example, setText("") gives 0 and uses boldFontFamily,
            // while "abc" gives 3 and uses fontFamily. Nothing switches unless boldFontFamily is
            // set.
            if (textLength == 0) {
                applyTypeface(this.boldFontFamily, this.textStyle);
            } else {
                applyTypeface(this.fontFamily, this.textStyle);
            }
        }
    }

    public void readAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray fontAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.FontTextView, defStyleAttr, 0);
        if (fontAttributes != null) {
            int fontFamilyIndex = fontAttributes.getInt(R.styleable.FontTextView_fontFamily, -1);
            if (fontFamilyIndex != -1) {
                this.fontFamily = getFontFileName(fontFamilyIndex);
            }
            int boldFontFamilyIndex = fontAttributes.getInt(R.styleable.FontTextView_boldFontFamily, -1);
            if (boldFontFamilyIndex != -1) {
                this.boldFontFamily = getFontFileName(boldFontFamilyIndex);
            }
            fontAttributes.recycle();
        }
        TypedArray textStyleAttributes = getContext().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.textStyle});
        if (textStyleAttributes != null) {
            this.textStyle = textStyleAttributes.getInt(0, 0);
            textStyleAttributes.recycle();
        }
        // When no fontFamily attribute is given, the path becomes "fonts/null".
        applyFont();
    }

    protected void applyFont() {
        applyTypeface(this.fontFamily, this.textStyle);
    }

    protected void applyTypeface(String fontFileName, int style) {
        setTypeface(TypeFaceUtil.getTypeface(getContext(), "fonts/" + fontFileName), style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.autoHeight) {
            // autoHeight is never set to true in this class.
            setHeight(getLineCount() * getLineHeight());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateFont(lengthAfter);
    }
}
